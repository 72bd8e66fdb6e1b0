/*
 * Reports whether the device has an active network that is marked available, using
 * ConnectivityManager.
 */
package cn.lorrodex.park.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        if (connectivityManager == null) {
            return false;
        } else {
            //noinspection deprecation
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Null means there is no active network. isAvailable checks only that flag, not that a
            // remote host can be reached.
            return networkInfo != null && networkInfo.isAvailable();
        }
    }

}
