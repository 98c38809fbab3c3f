/*
 * A process-wide singleton stack of registered activities. pushActivity puts an activity on top,
 * and the pop methods take entries out and call finish on each.
 */
package com.telradex.shangdoor.client.client.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 登记过的界面栈: 可关闭一个, 全部, 或除某类以外的全部
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Removing first means an activity pushed twice appears once, at the top.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /** 关闭并移出栈 */
    public void popActivity(Activity activity) {
        // finish is called only for an activity that was in the stack; null or unregistered
        // activities are ignored.
        if (activity != null && activityStack.remove(activity)) {
            activity.finish();
        }
    }

    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each pass removes the top entry, so the loop ends once the stack is empty.
            popActivity(activityStack.peek());
        }
    }

    public void popAllActivityExceptOne(Class<?> cls) {
        // The loop iterates a copy because popActivity removes from the stack during the loop.
        // Matching is by exact class, so subclasses of cls are still closed.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                popActivity(activity);
            }
        }
    }
}
