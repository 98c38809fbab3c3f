/*
 * Checks whether the installed WeChat app supports payment. It creates an IWXAPI for
 * Constant.APP_ID and compares the API level the app reports with a fixed minimum.
 */
package com.telradex.shangdoor.client.util;

import android.content.Context;

import com.telradex.shangdoor.client.base.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信接口处理
 */
public class SmbWXUtil {

    /**
     * 判断是否支持微信支付
     */
    public static boolean isSupportWX(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constant.APP_ID);

        // A reported level equal to the constant below counts as supported.
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        // 支持支付的最低微信SDK版本
        return wxSdkVersion >= 570425345;
    }
}
