/*
 * Handles taps on the record screen's second tab by moving the activity's ViewPager to page 1,
 * reached through the ThrottledClickListener base's onThrottledClick.
 */
package cn.lorrodex.park.mvp.view.activity.menu.myrecord;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class SecondTabClickListener extends ThrottledClickListener {

    final MyRecordActivity activity;

    SecondTabClickListener(MyRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Page 1 holds TemporaryRecordFragment; TabPageChangeListener then restyles the tabs.
        activity.viewPager.setCurrentItem(1);
    }
}
