// Stands in for Umeng's MobclickAgent (analytics; the served 6.x lacks updateOnlineConfig): a plain stand-in that logs what it is told.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void setSessionContinueMillis(long millis) {
        log("session continue " + millis + " ms");
    }

    public static void openActivityDurationTrack(boolean track) {
        log("activity duration track " + track);
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        // Only logs. Unlike Umeng, which collects crash reports when this is enabled, it installs
        // no uncaught-exception handler.
        log("catch uncaught exceptions " + enable);
    }

    /** No online parameters are served here, so there is nothing to fetch. */
    public static void updateOnlineConfig(Context context) {
        log("online config: none");
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    private static void log(String msg) {
        if (debug) {
            Log.d("MobclickAgent", msg);
        }
    }
}
