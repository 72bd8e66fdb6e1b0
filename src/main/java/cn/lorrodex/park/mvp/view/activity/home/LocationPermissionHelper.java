/*
 * Runs HomeActivity's permission flow for coarse and fine location plus external storage read and
 * write, using request code 1. All four must be held for onLocationPermitted to run, either at
 * once or after a result in which every grant succeeded. If a rationale is due, the activity gets
 * a retry request to show it with; otherwise the system dialog is requested directly. A denied
 * result does nothing further.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Small helper class to manage runtime permission requests for location and storage.
 * The requests are delegated back to the provided HomeActivity via package-private callbacks.
 */
final class LocationPermissionHelper {

    /**
     * These four are checked and requested as one set, so one missing permission leads to a
     * request for all of them.
     */
    private static final String[] locationAndStoragePermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestPermissions(@NonNull HomeActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, locationAndStoragePermissions)) {
            activity.onLocationPermitted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationAndStoragePermissions)) {
            activity.showPermissionRationale(new PermissionRetryRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, locationAndStoragePermissions, 1);
        }
    }

    static void handlePermissionResult(@NonNull HomeActivity activity, int requestCode, int[] grantResults) {
        // Results carrying any other request code are ignored.
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onLocationPermitted();
            }
        }
    }

    private static final class PermissionRetryRequest implements PermissionRequest {
        private final WeakReference<HomeActivity> activityRef;

        private PermissionRetryRequest(@NonNull HomeActivity activity) {
            // Held weakly so that an open rationale dialog cannot keep the activity alive; proceed
            // does nothing once the activity has been collected.
            this.activityRef = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void proceed() {
            HomeActivity ref = activityRef.get();
            if (ref == null) {
                return;
            }
            ActivityCompat.requestPermissions(ref, locationAndStoragePermissions, 1);
        }

        @Override
        public void cancel() {
            // nothing to do
        }
    }
}
