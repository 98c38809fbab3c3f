/*
 * Converts a dip value to pixels for the wheel views by delegating to ApkUtil.dip2px.
 */
package com.telradex.shangdoor.client.view.wheelView;

import android.content.Context;

import com.telradex.shangdoor.client.util.ApkUtil;

public class Utils {

    public static int dipToPx(Context context, int dip) {
        return ApkUtil.dip2px(dip);
    }
}
