package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Cancel click listener for {@link ReserveSuccessActivity}.
 */
class ReserveSuccessCancelListener extends ThrottledClickListener {
    final ReserveSuccessActivity activity;

    ReserveSuccessCancelListener(ReserveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Asks the server for its cancel verdict first; ReserveErrorCallback shows the matching
        // dialog before anything is cancelled.
        activity.presenter.checkCancel(activity.reserveOrderId);
    }
}
