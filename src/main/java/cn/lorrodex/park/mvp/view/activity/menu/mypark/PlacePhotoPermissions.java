/*
 * Gates the two place photo captures behind the CAMERA runtime permission. takePhotoOne and
 * takePhotoTwo call the capture at once when the permission is held, and otherwise request it with
 * code 16 or 17. handlePermissionResult captures for the matching slot once the activity passes it
 * the result, so each code must match its case below.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// Runtime CAMERA permission handling for the two photo slots of UploadPlacePhotoActivity.
final class PlacePhotoPermissions {

    private static final String[] photoPermissions1 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions2 = new String[]{Manifest.permission.CAMERA};

    static void takePhotoOne(@NonNull UploadPlacePhotoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions1)) {
            activity.capturePhoto1();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions1, 16);
        }
    }

    static void takePhotoTwo(@NonNull UploadPlacePhotoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions2)) {
            activity.capturePhoto2();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions2, 17);
        }
    }

    /**
     * Captures only when every grant result is granted; an empty array, a denial or any code other
     * than 16 or 17 does nothing. Example: code 16 with a granted result calls capturePhoto1.
     */
    static void handlePermissionResult(@NonNull UploadPlacePhotoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 16:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto1();
                break;
            case 17:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto2();
                break;
        }
    }
}
