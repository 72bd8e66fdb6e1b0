package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Open-lock click listener for {@link ReserveSuccessActivity}.
 */
class ReserveSuccessOpenLockListener extends ThrottledClickListener {
    final ReserveSuccessActivity activity;

    ReserveSuccessOpenLockListener(ReserveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Location permission and Bluetooth first, then the lock of the reserved space is opened.
        ReserveSuccessLocationPermissions.requestOpenLockWithCheck(activity);
    }
}
