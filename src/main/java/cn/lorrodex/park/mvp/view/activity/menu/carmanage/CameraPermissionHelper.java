/*
 * Makes capturePlatePhoto in AuthCarActivity wait until the camera permission is held.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * With the permission held it captures at once; otherwise it requests it with code 0 and the
     * capture waits for onPermissionResult.
     */
    static void requestCameraPermission(@NonNull AuthCarActivity activity) {
        if (!PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            ActivityCompat.requestPermissions(
                    activity,
                    cameraPermissions,
                    0
            );
        } else {
            activity.capturePlatePhoto();
        }
    }

    /**
     * Any request code other than 0 is ignored, and a denial triggers nothing, so the user has to
     * pick a source again.
     */
    static void onPermissionResult(@NonNull AuthCarActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.capturePlatePhoto();
        }
    }
}
