/*
 * Handles taps on the record screen's first tab by moving the activity's ViewPager to page 0,
 * reached through the ThrottledClickListener base's onThrottledClick.
 */
package cn.lorrodex.park.mvp.view.activity.menu.myrecord;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class FirstTabClickListener extends ThrottledClickListener {

    final MyRecordActivity activity;

    FirstTabClickListener(MyRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Page 0 holds ShareRecordFragment; TabPageChangeListener then restyles the tabs.
        activity.viewPager.setCurrentItem(0);
    }
}
