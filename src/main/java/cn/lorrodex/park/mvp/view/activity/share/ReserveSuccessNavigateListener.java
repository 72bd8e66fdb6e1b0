package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Throttled so that rapid taps do not send several navigateToPark calls.
 */
class ReserveSuccessNavigateListener extends ThrottledClickListener {
    final ReserveSuccessActivity activity;

    ReserveSuccessNavigateListener(ReserveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.presenter.navigateToPark();
    }
}
