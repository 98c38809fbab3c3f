/*
 * Wraps android.util.Log so that each level writes only while SMBConfig.DEBUG_MODE is on, and puts
 * the calling thread's name and id in front of every message. Every method checks the flag itself,
 * so the prefix from getPrefix is never empty when a line is actually written.
 */
package com.telradex.shangdoor.client.util;

import android.util.Log;

import com.telradex.shangdoor.client.base.SMBConfig;

public class SMBLog {

    /**
     * The prefix is built from the current thread at call time. For example, a thread named main
     * with id 1 gives "[main-1] ". It returns an empty string when debug mode is off.
     */
    public static String getPrefix() {
        if (SMBConfig.DEBUG_MODE) {
            return "[" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId() + "] ";
        }
        return "";
    }

    public static void e(String TAG, String content) {
    	if (SMBConfig.DEBUG_MODE) {
            android.util.Log.e(TAG, getPrefix() + content);
        }
    }

    public static void e(String TAG, String content, Exception e) {
        if (SMBConfig.DEBUG_MODE) {
            android.util.Log.e(TAG, getPrefix() + content, e);
        }
    }

    /**
     * The message is only the thread prefix here, so the detail comes from the exception and its
     * stack trace.
     */
    public static void e(String TAG, Exception e) {
        if (SMBConfig.DEBUG_MODE) {
            android.util.Log.e(TAG, getPrefix(), e);
        }
    }

    public static void w(String pkgName, String message) {
    	if (SMBConfig.DEBUG_MODE) {
            android.util.Log.w(pkgName, getPrefix() + message);
        }
    }

    public static void i(String pkgName, String message) {
    	if (SMBConfig.DEBUG_MODE) {
            android.util.Log.i(pkgName, getPrefix() + message);
        }
    }

    /**
     * 定义Log打印函数
     * @param pkgName
     * @param message
     */
    public static void d(String pkgName, String message) {
        if (SMBConfig.DEBUG_MODE) {
            android.util.Log.d(pkgName, getPrefix() + message);
        }
    }

    public static void v(String pkgName, String message) {
        if (SMBConfig.DEBUG_MODE) {
            android.util.Log.v(pkgName, getPrefix() + message);
        }
    }
}
