// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation is handed to the Baidu Maps app
// through its baidumap:// URI; where that app is not installed it throws, as the SDK does.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapNavigation {
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption para, Context context) {
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + para.startPoint.latitude + "," + para.startPoint.longitude + "&destination="
                + para.endPoint.latitude + "," + para.endPoint.longitude + "&coord_type=bd09ll&mode=driving"));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        context.startActivity(intent);
    }
}
