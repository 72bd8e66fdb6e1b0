/*
 * Asks for confirmation in a dialog, then opens navigation in the Baidu Map app from a start
 * coordinate to a destination coordinate. If opening fails, a second dialog offers to fetch the
 * latest app.
 */
package cn.lorrodex.park.util;

import android.content.Context;

import cn.lorrodex.park.widget.dialog.DialogUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;

public final class NavigationUtils {

    public static void startNavigation(Context context, double sLatitude, double sLongitude, double dLatitude, double dLongitude) {
        // Nothing happens until the user confirms; the coordinates are captured by the lambda and
        // used only then.
        DialogUtil.showMessage(context, context.getString(2131558580), () -> {
            LatLng sLatlng = new LatLng(sLatitude, sLongitude);
            LatLng dLatlng = new LatLng(dLatitude, dLongitude);

            NaviParaOption para = new NaviParaOption().startPoint(sLatlng).endPoint(dLatlng);
            try {
                // Any exception here, not only a missing app, leads to the second dialog.
                BaiduMapNavigation.openBaiduMapNavi(para, context);
            } catch (Exception e) {
                // Baidu Map missing or too old: offer to get the latest version
                DialogUtil.showMessage(context, context.getString(2131558583), () -> {
                    OpenClientUtil.getLatestBaiduMapApp(context);
                });
            }
        });
    }

}
