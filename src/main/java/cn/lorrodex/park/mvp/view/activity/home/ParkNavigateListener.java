/*
 * Throttled click that asks the details screen's presenter to navigate to the park's latitude and
 * longitude strings, which are read from activity.park at click time.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * 停车场导航。
 */
class ParkNavigateListener extends ThrottledClickListener {

    final ParkDetailsActivity activity;

    ParkNavigateListener(ParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.presenter.navigateTo(activity.park.getLat(), activity.park.getLon());
    }
}
