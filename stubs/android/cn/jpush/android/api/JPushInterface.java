// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush, not served here): init gives the
// install a registration id kept in preferences and tells the app's receiver; deliverNotification
// does what the push service does when a notification for this install arrives or is opened.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    /** The action the app's JPushMessageReceiver listens to. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    /** Registers this install once; the id stays for the life of the install. */
    public static void init(Context context) {
        if (!getRegistrationID(context).isEmpty()) return;
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        preferences(context).edit().putString("registration_id", id).commit();
        if (debugMode) Log.d("JPush", "registered " + id);
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_KIND, KIND_REGISTER).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** Empty until init has run. */
    public static String getRegistrationID(Context context) {
        return preferences(context).getString("registration_id", "");
    }

    /** Delivers a notification to the app as the push service does: arrived, or opened by the user. */
    public static void deliverNotification(Context context, NotificationMessage message, boolean opened) {
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_KIND, opened ? KIND_OPENED : KIND_ARRIVED)
                .putExtra(EXTRA_MESSAGE, message));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()).addCategory(context.getPackageName()));
    }
}
