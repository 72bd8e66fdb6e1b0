package cn.lorrodex.park.application;

import lib.monitor.core.ProcessMonitor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

public class ParkApplication extends Application {

    public static double longitude;
    public static double latitude;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so appContext readers such as ToastUtils work in every
        // process, the monitor's included.
        appContext = getApplicationContext();

        // Nothing else is set up when running in the monitor's process
        if (ProcessMonitor.isInMonitorProcess((Context) this)) {
            return;
        }

        ProcessMonitor.install(this);

        ApiClient.getInstance().init(this);

        SDKInitializer.initialize(this);
        SDKInitializer.setHttpsEnable(true);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // Saved only when non-empty, so an empty ID never overwrites one stored earlier.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            PreferenceUtils.saveRegistrationId(this, JPushInterface.getRegistrationID(this));
        }

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    static {
        // Runs once when the class is loaded, before onCreate, so the defaults are in place before
        // any SmartRefreshLayout is built. They apply to every layout that sets no header or
        // footer of its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, refreshLayout) -> {
            refreshLayout.a(2131034207, 2131034143);
            return new ClassicsHeader(context).b(0);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshLayout) -> {
            refreshLayout.b(false);
            return new ClassicsFooter(context).a(20f).c(0);
        });
    }

}
