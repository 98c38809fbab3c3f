// Stands in for the Baidu wallet SDK's BaiduPay (billing, not served by Maven Central): answers unpaid unless a test's own call sets it paid.
package com.baidu.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {
    private static final BaiduPay INSTANCE = new BaiduPay();
    private static boolean paidForTest;

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    /** Only for tests: makes later payments answer paid (state 0). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The user cancels (state 2) unless a test set paid. */
    public void doPay(Context context, String orderInfo, PayCallBack callBack, Map<String, String> params) {
        if (paidForTest) {
            callBack.onPayResult(0, "支付成功");
        } else {
            callBack.onPayResult(2, "用户取消");
        }
    }
}
