/*
 * Converts a dp value to pixels by delegating to ApkUtil.dip2px, which takes no context.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;

import com.telradex.shangdoor.client.util.ApkUtil;

public class DisplayUtil {

    /** dp 转 px, 四舍五入 */
    public static int dip2px(Context context, float dipValue) {
        return ApkUtil.dip2px(dipValue);
    }
}
