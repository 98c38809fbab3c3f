/*
 * Adds one colored strip, as tall as the status bar, at the top of the activity's decor view. The
 * strip starts hidden. Callers show or hide it and set its background resource.
 */
package com.telradex.shangdoor.client.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏(API 19-20)下, 在状态栏下方放一个着色的 View
 */
public class SystemBarTintManager {

    private final View statusBarView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = new View(activity);
        // The decor view gets FrameLayout params, so gravity TOP pins the strip to its top edge.
        // The height comes from ApkUtil.getStatusBarHeight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ApkUtil.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 导航栏不着色
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    public void setTintResource(int res) {
        statusBarView.setBackgroundResource(res);
    }
}
