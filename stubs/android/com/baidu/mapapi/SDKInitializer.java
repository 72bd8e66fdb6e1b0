// Stand-in for the Baidu map SDK's SDKInitializer (the real SDK loads native code): it keeps the
// application context and the https setting.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static boolean httpsEnabled;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnabled = enable;
    }
}
