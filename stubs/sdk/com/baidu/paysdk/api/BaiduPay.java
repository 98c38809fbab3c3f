// Stands in for the Baidu wallet SDK's BaiduPay (billing, not served by Maven Central): answers unpaid.
package com.baidu.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {
    private static final BaiduPay INSTANCE = new BaiduPay();

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    /** The user cancels (state 2). */
    public void doPay(Context context, String orderInfo, PayCallBack callBack, Map<String, String> params) {
        // Cancels at once; Baidu's wallet shows a payment screen.
        callBack.onPayResult(2, "用户取消");
    }
}
