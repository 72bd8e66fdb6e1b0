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
        // The cancel goes through the presenter. No order id is passed here, unlike pay and
        // confirm.
        activity.presenter.cancelReserve();
    }
}
