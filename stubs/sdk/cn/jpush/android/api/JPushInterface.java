// Stands in for JPush's JPushInterface (push service, not served by Maven Central): a plain stand-in that registers a local id and receives no pushes.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";
	private static final String PREFS = "cn.jpush.android", KEY_ID = "registration_id";
	private static boolean debug;

	/** Registers this install: a random id is made once and kept in the preferences. */
	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!sp.contains(KEY_ID)) {
			sp.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 19)).commit();
		}
		if (debug) Log.d(TAG, "registered: " + sp.getString(KEY_ID, ""));
	}

	/** Empty until init has registered this install, as with the real service. */
	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/** No notifications are shown here, so the style is not kept. */
	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		if (debug) Log.d(TAG, "notification builder " + id);
	}

	/**
	 * These calls only log here, while JPush's own onResume and onPause record the screen for its
	 * usage statistics.
	 */
	public static void onResume(Context context) {
		if (debug) Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		if (debug) Log.d(TAG, "onPause " + context.getClass().getName());
	}
}
