/*
 * Gates three location-dependent actions of ReserveSuccessActivity behind the coarse and fine
 * location permissions. Each request method runs the activity's Bluetooth-check step at once when
 * both permissions are held. Otherwise it asks the system with its own request code.
 * onLocationPermissionResult maps a returned code back to the same step, so it must receive the
 * activity's permission results. Only the open-lock path may show a rationale first, through a
 * LocationPermissionRequest that issues the request again if the user proceeds.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runtime location permission checks for {@link ReserveSuccessActivity}.
 */
final class ReserveSuccessLocationPermissions {
    /**
     * Each array lists both permissions, and hasSelfPermissions is true only when every entry is
     * granted.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] LOCATION_PERMISSIONS_ALT = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] LOCATION_PERMISSIONS_REQUEST = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * When already granted, the lock is opened directly. Otherwise a rationale is shown first if
     * the system advises one; if not, the request is made directly with code 6.
     */
    static void requestOpenLockWithCheck(@NonNull ReserveSuccessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS_REQUEST)) {
            target.checkBluetoothAndOpenLock();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS_REQUEST)) {
                target.showPermissionRationale(new LocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS_REQUEST, 6);
            }
        }
    }

    /**
     * Unlike the open-lock path, no rationale is offered here; code 4 is matched again in
     * onLocationPermissionResult.
     */
    static void requestNavigateSpaceWithCheck(@NonNull ReserveSuccessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.checkBluetoothAndNavigateSpace();
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 4);
        }
    }

    /**
     * Same pattern as navigation, but with request code 5, which leads back to the search-car
     * step.
     */
    static void requestSearchCarWithCheck(@NonNull ReserveSuccessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS_ALT)) {
            target.checkBluetoothAndSearchCar();
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS_ALT, 5);
        }
    }

    static void onLocationPermissionResult(@NonNull ReserveSuccessActivity target, int requestCode, int[] grantResults) {
        // Codes 4, 5 and 6 match the requests made in this class. Denied results do nothing.
        switch (requestCode) {
            case 4:
                // verifyPermissions is true only when every result is granted, so granting just
                // one of the two permissions does nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkBluetoothAndNavigateSpace();
                }
                break;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkBluetoothAndSearchCar();
                }
                break;
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkBluetoothAndOpenLock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the activity's rationale UI. It holds the activity weakly so that a pending
     * rationale does not keep a finished activity alive.
     */
    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<ReserveSuccessActivity> activityRef;

        @Override
        public void proceed() {
            ReserveSuccessActivity target = activityRef.get();
            // The activity may have been collected while the rationale was shown; in that case the
            // request is dropped.
            if (target == null) {
                return;
            }
            // Uses code 6 so the result comes back to the open-lock branch.
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS_REQUEST, 6);
        }

        @Override
        public void cancel() {
        }

        private LocationPermissionRequest(@NonNull ReserveSuccessActivity target) {
            activityRef = new WeakReference<>(target);
        }
    }
}
