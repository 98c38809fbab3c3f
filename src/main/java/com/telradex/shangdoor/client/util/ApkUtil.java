/*
 * Static helpers that either read the app context from MyApp or take a Context or Activity from
 * the caller. None of them keeps state, so each call stands on its own. The methods without a
 * context parameter need MyApp's context to exist already.
 */
package com.telradex.shangdoor.client.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.telradex.shangdoor.client.base.MyApp;

import java.io.File;
import java.util.List;

/**
 * 应用与设备信息工具
 */
public class ApkUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return MyApp.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // plus 0.5 gives 8 px.
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }

    /**
     * 当前应用的版本名, 如 "1.0"
     */
    public static String getVersionName() {
        Context context = MyApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, stands for an unknown version.
            return "";
        }
    }

    /**
     * 设备标识
     */
    public static String getEimiCode() {
        // Reads ANDROID_ID from Settings.Secure through the app's content resolver.
        return Settings.Secure.getString(MyApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named exactly like the package counts; a missing entry or a
                // null process list gives false.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 安装下载好的安装包
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no status_bar_height dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 按目标尺寸采样解码图片资源
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass fills only outWidth and outHeight and decodes no pixels.
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // Doubles the sample size while halving once more still keeps both sides at least the
        // request. For 2000x1500 with a 400x300 request it accepts 1000x750 and 500x375, stops at
        // 250x187, and so inSampleSize is 4.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static boolean isSupportWX(Context context) {
        return SmbWXUtil.isSupportWX(context);
    }
}
