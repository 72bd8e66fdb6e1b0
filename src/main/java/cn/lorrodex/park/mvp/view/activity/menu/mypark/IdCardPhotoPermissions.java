/*
 * Gates the two ID card photo captures behind the CAMERA runtime permission. takePhotoOne and
 * takePhotoTwo call the capture at once when the permission is held, and otherwise request it with
 * code 14 or 15. handlePermissionResult then captures for the matching slot once the activity
 * hands it the result, so each code must match its case.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// Runtime CAMERA permission handling for the two photo slots of UploadIdCardActivity.
final class IdCardPhotoPermissions {

    private static final String[] photoPermissions1 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions2 = new String[]{Manifest.permission.CAMERA};

    static void takePhotoOne(@NonNull UploadIdCardActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions1)) {
            activity.capturePhoto1();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions1, 14);
        }
    }

    static void takePhotoTwo(@NonNull UploadIdCardActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions2)) {
            activity.capturePhoto2();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions2, 15);
        }
    }

    /**
     * Captures only when every grant result is granted; an empty array, a denial or any code other
     * than 14 or 15 does nothing. Example: code 15 with a granted result calls capturePhoto2.
     */
    static void handlePermissionResult(@NonNull UploadIdCardActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto1();
                break;
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto2();
                break;
        }
    }
}
