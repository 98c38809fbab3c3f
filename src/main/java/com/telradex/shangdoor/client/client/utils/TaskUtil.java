/*
 * Posts a Runnable to run on the main thread after delayMillis, through one shared Handler bound
 * to the main Looper.
 */
package com.telradex.shangdoor.client.client.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的延时任务
 */
public class TaskUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void foreDelay(Runnable run, long delayMillis) {
        handler.postDelayed(run, delayMillis);
    }
}
