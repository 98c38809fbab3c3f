/*
 * Text helpers for times that arrive as strings of epoch milliseconds. format parses the string
 * and renders it in a pattern, or falls back to the raw text when parsing fails. The other helpers
 * test for empty or "null" text, check whether location providers are enabled, and compare an
 * evening cutoff.
 */
package com.telradex.shangdoor.client.client.utils;

import android.content.Context;
import android.location.LocationManager;

import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 旧版的文字与时间工具, 时间为毫秒数的文字
 */
public class StringTools {

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    /** 空, 或服务器给的 "null" */
    public static boolean isNull(String str) {
        // isEmpty is checked first so trim never runs on null; "NULL" and " null " also count.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /** 定位服务 (GPS 或网络) 已打开 */
    public static boolean isLocation() {
        LocationManager lm = (LocationManager) MyApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled is enough.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** 毫秒 -> "yyyy-MM-dd HH:mm" */
    public static String getStrTime(String millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** 毫秒 -> "yyyy-MM-dd HH:mm" */
    public static String getMin(String millis) {
        return getStrTime(millis);
    }

    /** 毫秒 -> "yyyy-MM-dd" */
    public static String getDay(String millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** 开始时间与项目分钟数 -> "yyyy-MM-dd HH:mm-HH:mm" */
    public static String getServiceTime(String start, String minutes) {
        return StringUtil.getOrderTimeDuan(start, minutes);
    }

    /** "yyyy-MM-dd HH:mm" 的时刻晚于 21:30, 要加收夜间服务费 */
    public static boolean compareMaxNight(String time) {
        // Compares the text after the first space as strings, which works for zero-padded HH:mm:
        // "yyyy-MM-dd 21:45" gives "21:45" > "21:30", true, while exactly 21:30 is false. Text
        // with no space is compared whole.
        return !isEmpty(time) && time.substring(time.indexOf(' ') + 1).compareTo("21:30") > 0;
    }

    private static String format(String millis, String pattern) {
        long time = StringUtil.parseLong(millis, -1);
        // Text that does not parse, or parses as a negative number, goes back through getNoEmpty
        // instead of being formatted. A new SimpleDateFormat is built on each call because that
        // class is not thread-safe.
        return time < 0 ? StringUtil.getNoEmpty(millis) : new SimpleDateFormat(pattern).format(new Date(time));
    }
}
