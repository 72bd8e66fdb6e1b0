/*
 * Gates each of the six contract photo captures behind the CAMERA runtime permission. A takePhoto
 * method calls the matching capturePhoto at once when the permission is already held. Otherwise it
 * asks for the permission with a slot-specific request code from 8 to 13. The capture then happens
 * only when the activity later passes that code and the grant results to handlePermissionResult.
 * The request code is the only link between a request and its slot, so each code sent here must
 * match its case in the switch.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// Runtime CAMERA permission handling for the six photo slots of UploadContractActivity,
// each slot with its own request code.
final class ContractPhotoPermissions {

    private static final String[] photoPermissions1 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions2 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions3 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions4 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions5 = new String[]{Manifest.permission.CAMERA};
    private static final String[] photoPermissions6 = new String[]{Manifest.permission.CAMERA};

    /**
     * Example: with CAMERA already granted, capturePhoto1 runs right away; without it, the request
     * goes out with code 8 and nothing is captured until the answer comes back.
     */
    static void takePhotoOne(@NonNull UploadContractActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions1)) {
            activity.capturePhoto1();
        } else {
            // requestPermissions returns at once and the answer arrives later, so no capture is
            // made on this path.
            ActivityCompat.requestPermissions(activity, photoPermissions1, 8);
        }
    }

    static void takePhotoTwo(@NonNull UploadContractActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions2)) {
            activity.capturePhoto2();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions2, 9);
        }
    }

    static void takePhotoThree(@NonNull UploadContractActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions3)) {
            activity.capturePhoto3();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions3, 10);
        }
    }

    static void takePhotoFour(@NonNull UploadContractActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions4)) {
            activity.capturePhoto4();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions4, 11);
        }
    }

    static void takePhotoFive(@NonNull UploadContractActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions5)) {
            activity.capturePhoto5();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions5, 12);
        }
    }

    static void takePhotoSix(@NonNull UploadContractActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, photoPermissions6)) {
            activity.capturePhoto6();
        } else {
            ActivityCompat.requestPermissions(activity, photoPermissions6, 13);
        }
    }

    /**
     * Finds the slot by request code and captures only when verifyPermissions finds every result
     * granted; an empty grantResults counts as not granted. A denial, or any code outside 8 to 13,
     * does nothing, with no capture and no message. Example: code 12 with a granted result calls
     * capturePhoto5.
     */
    static void handlePermissionResult(@NonNull UploadContractActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto1();
                break;
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto2();
                break;
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto3();
                break;
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto4();
                break;
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto5();
                break;
            case 13:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.capturePhoto6();
                break;
        }
    }
}
