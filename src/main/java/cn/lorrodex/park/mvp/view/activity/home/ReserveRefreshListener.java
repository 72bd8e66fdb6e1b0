/*
 * Throttled click for the home screen's refresh icon that asks the presenter to fetch the
 * reservation info again.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ReserveRefreshListener extends ThrottledClickListener {

    final HomeActivity activity;

    ReserveRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.homePresenter.fetchReserveInfo();
    }
}
