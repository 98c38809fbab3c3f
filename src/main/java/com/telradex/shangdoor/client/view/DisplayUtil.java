package com.telradex.shangdoor.client.view;

import android.content.Context;

public class DisplayUtil {

    /** dp 转 px, 四舍五入 */
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
