// Stands in for the Alipay SDK's PayTask (billing, not served by Maven Central): answers unpaid unless a test's own call sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Only for tests: makes later payments answer paid (resultStatus 9000). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Blocks like the SDK (call it off the main thread); the user cancels (6001) unless a test set paid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Answers at once with no payment screen, while Alipay's SDK shows its cashier and waits
        // for the user.
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
