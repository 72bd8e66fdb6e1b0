// Stand-in for JPush's NotificationMessage (cn.jiguang.sdk:jpush, not served here): the fields of
// a notification that the app's receiver reads.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras as a JSON string. */
    public String notificationExtras;

    public NotificationMessage(String msgId, String notificationTitle, String notificationContent, String notificationExtras) {
        this.msgId = msgId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }
}
