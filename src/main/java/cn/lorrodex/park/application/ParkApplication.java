/*
 * Sets up app-wide services once per process in onCreate and keeps a static application context
 * for code without a Context of its own, such as ToastUtils. A static block also installs default
 * header and footer creators for every SmartRefreshLayout.
 */
package cn.lorrodex.park.application;

import com.squareup.leakcanary.LeakCanary;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

public class ParkApplication extends Application {

    /**
     * Static coordinates shared across the app; nothing here writes them, so they start at 0.0.
     */
    public static double longitude;
    public static double latitude;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the analyzer-process check, so appContext is set in every process,
        // including the one where the rest of setup is skipped.
        appContext = getApplicationContext();

        // Nothing else is set up when running in the monitor's process
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        LeakCanary.install(this);

        ApiClient.getInstance().init(this);

        SDKInitializer.initialize(this);
        SDKInitializer.setHttpsEnable(true);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // The registration ID is stored only when it is non-empty, so PreferenceUtils keeps its
        // earlier value, or its "" default, while push registration has not yet produced one.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            PreferenceUtils.saveRegistrationId(this, JPushInterface.getRegistrationID(this));
        }

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    static {
        // The static initializer runs when the class loads, before onCreate, so these creators are
        // in place before any SmartRefreshLayout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, refreshLayout) -> {
            refreshLayout.setPrimaryColorsId(2131034207, 2131034143);
            return new ClassicsHeader(context).setFinishDuration(0);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshLayout) -> {
            // Auto load-more is turned off, so loading more needs an explicit pull on the footer.
            refreshLayout.setEnableAutoLoadMore(false);
            return new ClassicsFooter(context).setDrawableSize(20f).setFinishDuration(0);
        });
    }

}
