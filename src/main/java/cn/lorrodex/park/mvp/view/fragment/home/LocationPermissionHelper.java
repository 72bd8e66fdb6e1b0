package cn.lorrodex.park.mvp.view.fragment.home;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Asks for the location permissions that finding the car needs, and handles their results for
 * {@link PaymentCardDialogFragment}.
 */
final class LocationPermissionHelper {
    private static final String[] LOCATION_PERMISSIONS = {
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Already granted goes on at once; otherwise the system prompt answers with request code 3.
     */
    static void requestPermissions(@NonNull PaymentCardDialogFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.checkBluetoothAndFindCar();
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, 3);
        }
    }

    /**
     * Request code 3 triggers the Bluetooth check and payment only if verifyPermissions accepts
     * every result. Any denial, or any other code, does nothing.
     */
    static void handlePermissionResult(@NonNull PaymentCardDialogFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.checkBluetoothAndFindCar();
                }
                break;
            default:
        }
    }

}
