/*
 * Handles push-service callbacks: it stores the registration id, reacts when a reservation
 * notification arrives, and opens the home screen when any notification is tapped. On arrival, the
 * notification's extras JSON is parsed with Gson. ReserveSuccessActivity is started only if the
 * extras match one of the three reservation cases (ended, about to end or timed out) and that
 * activity is currently resumed.
 */
package cn.lorrodex.park.support.jiguang;

import android.content.Context;

import cn.lorrodex.park.entity.PushExtras;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveSuccessActivity;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

public class PushReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        PreferenceUtils.saveRegistrationId(context, registrationId);
    }

    @Override
    public void onNotifyMessageArrived(final Context context, NotificationMessage message) {

        // Gson returns null for a null or empty extras string, so pushExtras can be null when it
        // reaches the Attribute checks.
        PushExtras pushExtras = new Gson().fromJson(message.notificationExtras, PushExtras.class);

        //判断是哪个业务的推送
        boolean business =
                PushExtras.Attribute.reserveHasEnded(pushExtras)
                        || PushExtras.Attribute.reserveWillEnd(pushExtras)
                        || PushExtras.Attribute.reserveTimeout(pushExtras);

        if (!business) {
            return;
        }

        //判断在前台是否停留在推送的页面

        if (!ReserveSuccessActivity.isResumed) {
            return;
        }

        // Reached only for a reservation push while the reservation screen is resumed; in every
        // other case the method returns before this line.
        ReserveSuccessActivity.startStandalone(context);

    }

    /**
     * 此为Push自定义打开应用逻辑，打开APP首页
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // The message content is ignored, so every tapped notification leads to the home screen.
        HomeActivity.start(context);
    }
}
