// Stands in for JPush's BasicPushNotificationBuilder (push notification style, not served by Maven Central).
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationFlags = Notification.FLAG_AUTO_CANCEL;

	public BasicPushNotificationBuilder(Context context) {
	}
}
