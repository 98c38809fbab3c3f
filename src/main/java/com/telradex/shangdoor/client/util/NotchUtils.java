/*
 * Uses reflection to call hasNotchInScreen on a Huawei system class and returns its answer; on
 * devices without that class or method, the exception is caught and the result is false.
 */
package com.telradex.shangdoor.client.util;

import android.content.Context;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * 判断华为手机是否有刘海
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (null != HwNotchSizeUtil) {
                Method getNotchSize = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                if (getNotchSize != null) {
                    // The method is static, so the receiver passed to invoke is ignored.
                    ret = (Boolean) getNotchSize.invoke(HwNotchSizeUtil);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
