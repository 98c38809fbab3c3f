/*
 * Boolean flags read from and written to the private preferences file named by
 * SMBConfig.APP_SHARD. putBoolean commits synchronously, so a following getBoolean sees the new
 * value.
 */
package com.telradex.shangdoor.client.client.utils;

import android.content.Context;

import com.telradex.shangdoor.client.base.SMBConfig;

/**
 * 应用的开关项, 存在当前版本 SMBConfig 的偏好文件里
 */
public class UserUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SMBConfig.APP_SHARD, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(SMBConfig.APP_SHARD, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
