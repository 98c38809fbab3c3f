/*
 * A snapshot of device model, OS release, app version name and screen pixel size, taken once at
 * construction and then held in final fields.
 */
package com.telradex.shangdoor.client.client.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telradex.shangdoor.client.util.ApkUtil;

/**
 * 手机信息: 型号, 系统版本, 应用版本, 屏幕宽高
 */
public class PhoneActiveInfo {
    public final String model = Build.MODEL;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String appVersion = ApkUtil.getVersionName();
    public final int width, height;

    public PhoneActiveInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are pixel sizes in the current orientation, so width and height swap between
        // portrait and landscape.
        width = dm.widthPixels;
        height = dm.heightPixels;
    }
}
