/*
 * Shows a short toast through the application context and skips any message that
 * StringUtil.isEmpty rejects.
 */
package com.telradex.shangdoor.client.util;

import android.widget.Toast;

import com.telradex.shangdoor.client.base.MyApp;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void show(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            Toast.makeText(MyApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
