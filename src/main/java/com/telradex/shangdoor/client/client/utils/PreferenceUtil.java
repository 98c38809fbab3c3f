/*
 * Wraps one private SharedPreferences file chosen in init. Every other method throws
 * NullPointerException if it is called before init.
 */
package com.telradex.shangdoor.client.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个偏好设置文件的读写, init 指定文件名
 */
public class PreferenceUtil {
    private SharedPreferences sp;

    public void init(Context context, String file) {
        sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the caller waits for the disk write.
        sp.edit().putString(key, value).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
