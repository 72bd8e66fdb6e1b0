/*
 * Opens the camera for UnableParkActivity only while the CAMERA permission is held.
 * requestCameraWithCheck opens it at once or requests the permission with code 7.
 * onCameraPermissionResult opens it when a code-7 result comes back fully granted.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runtime camera permission checks for {@link UnableParkActivity}.
 */
final class UnableParkCameraPermissions {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void requestCameraWithCheck(@NonNull UnableParkActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 7);
        }
    }

    static void onCameraPermissionResult(@NonNull UnableParkActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only code 7 belongs to this class; a denied result or any other code does nothing.
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                }
                break;
            default:
                break;
        }
    }
}
