// Stands in for the Baidu wallet SDK's PayCallBack (billing, not served by Maven Central).
package com.baidu.android.pay;

public interface PayCallBack {
    /** stateCode: 0 paid, 1 paying, 2 cancelled. */
    void onPayResult(int stateCode, String payDesc);

    boolean isHideLoadingDialog();
}
