package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Confirm click listener for {@link ReserveSuccessActivity}.
 */
class ReserveSuccessConfirmListener extends ThrottledClickListener {
    final ReserveSuccessActivity activity;

    ReserveSuccessConfirmListener(ReserveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Reloads the reservation; once the car has entered, the can't-park report opens.
        activity.presenter.reportUnablePark();
    }
}
