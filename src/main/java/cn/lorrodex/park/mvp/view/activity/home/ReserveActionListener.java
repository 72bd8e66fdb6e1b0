package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Throttled click for the reserve button. It only asks the presenter to open my park.
 */
class ReserveActionListener extends ThrottledClickListener {

    final HomeActivity activity;

    ReserveActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.homePresenter.openMyPark();
    }
}
