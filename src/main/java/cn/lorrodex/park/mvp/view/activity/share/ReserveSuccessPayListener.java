package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Pay click listener for {@link ReserveSuccessActivity}.
 */
class ReserveSuccessPayListener extends ThrottledClickListener {
    final ReserveSuccessActivity activity;

    ReserveSuccessPayListener(ReserveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // reserveOrderId is read from the activity at click time, not when the listener is
        // created.
        activity.presenter.payReserve(activity.reserveOrderId);
    }
}
