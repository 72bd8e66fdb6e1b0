/*
 * Keeps the record screen's tab header in step with the pager: on each page selection it shows the
 * chosen tab's indicator, hides the other one, and gives the chosen label one text color and the
 * other label a second color. It overrides only onPageSelected; scroll callbacks keep the
 * SimpleOnPageChangeListener defaults.
 */
package cn.lorrodex.park.mvp.view.activity.menu.myrecord;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MyRecordActivity activity;

    TabPageChangeListener(MyRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 are handled, matching the two fragments; any other position
        // leaves the header unchanged.
        if (position == 0) {
            activity.firstIndicator.setVisibility(View.VISIBLE);
            activity.secondIndicator.setVisibility(View.GONE);

            // Both branches use the same pair of color resources swapped between the labels, so
            // exactly one tab carries the selected color.
            activity.firstTab.setTextColor(activity.getResources().getColor(2131034145));
            activity.secondTab.setTextColor(activity.getResources().getColor(2131034210));
        } else if (1 == position) {
            activity.secondIndicator.setVisibility(View.VISIBLE);
            activity.firstIndicator.setVisibility(View.GONE);

            activity.secondTab.setTextColor(activity.getResources().getColor(2131034145));
            activity.firstTab.setTextColor(activity.getResources().getColor(2131034210));
        }
    }
}
