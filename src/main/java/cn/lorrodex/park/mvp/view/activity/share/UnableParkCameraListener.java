/*
 * Sends a click on the add-photo area of UnableParkActivity to the camera permission check. That
 * check opens the camera at once, or after the permission is granted.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Add-photo click listener for {@link UnableParkActivity}.
 */
class UnableParkCameraListener extends ThrottledClickListener {
    final UnableParkActivity activity;

    UnableParkCameraListener(UnableParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        UnableParkCameraPermissions.requestCameraWithCheck(activity);
    }
}
