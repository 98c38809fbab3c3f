/*
 * Info and debug logging that forwards every message to SMBLog under the fixed tag "XLog".
 */
package com.telradex.shangdoor.client.client.utils;

import com.telradex.shangdoor.client.util.SMBLog;

/**
 * 不带标签的日志, 经当前版本的 SMBLog
 */
public class XLog {
    private static final String TAG = "XLog";

    public static void i(String msg) {
        SMBLog.i(TAG, msg);
    }

    public static void d(String msg) {
        SMBLog.d(TAG, msg);
    }
}
