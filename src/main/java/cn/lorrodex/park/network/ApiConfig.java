package cn.lorrodex.park.network;

import cn.lorrodex.park.R;
import cn.lorrodex.park.application.ParkApplication;

/**
 * Server settings; the base URL is the string resource base_url.
 */
public final class ApiConfig {

    public static String getBaseUrl() {
        return ParkApplication.appContext.getString(R.string.base_url);
    }
}
