/*
 * Runs the location permission flow for IndoorNavigationActivity with request code 2. When coarse
 * and fine location are both already held, it loads the page at once. When a rationale is due, it
 * hands the activity a retry request, and otherwise it asks the system directly. The result
 * handler loads the page only for code 2 with every permission granted, so a denial leaves the
 * page unloaded.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class IndoorPermissionHelper {

    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    static void requestPermissions(@NonNull IndoorNavigationActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.loadPage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
            activity.showRationale(new IndoorPermissionRetryRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, locationPermissions, 2);
        }
    }

    static void handlePermissionResult(@NonNull IndoorNavigationActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.loadPage();
            }
        }
    }

    private static final class IndoorPermissionRetryRequest implements PermissionRequest {
        private final WeakReference<IndoorNavigationActivity> activityRef;

        private IndoorPermissionRetryRequest(@NonNull IndoorNavigationActivity activity) {
            // The weak reference keeps a pending retry from holding the activity alive. If the
            // activity is gone, proceed does nothing.
            this.activityRef = new WeakReference<IndoorNavigationActivity>(activity);
        }

        @Override
        public void proceed() {
            IndoorNavigationActivity ref = activityRef.get();
            if (ref == null) {
                return;
            }
            ActivityCompat.requestPermissions(ref, locationPermissions, 2);
        }

        @Override
        public void cancel() {
            // nothing
        }
    }
}
