/*
 * Reads one string from the app's private "isLogin" preferences and returns defValue when the key
 * is absent; MyApp must already hold its context.
 */
package com.telradex.shangdoor.client.tools;

import android.content.Context;

import com.telradex.shangdoor.client.base.MyApp;

/**
 * 旧版登录页记下的账号 ("isLogin" 偏好文件, 键见 SysConstants)
 */
public class SharedPrefereceHelper {

    public static String getString(String key, String defValue) {
        return MyApp.getAppContext().getSharedPreferences("isLogin", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
