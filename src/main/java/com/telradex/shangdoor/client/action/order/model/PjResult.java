/*
 * Response flags kept as strings rather than booleans. Testing with "true".equals(...) treats a
 * null or any other value as false.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 是否有待评价/待支付订单: isExist、isExistPay 为 "true" 时有.
 */
public class PjResult extends ResponseResult {

    private String isExist;
    private String isExistPay;

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public String getIsExistPay() {
        return isExistPay;
    }

    public void setIsExistPay(String isExistPay) {
        this.isExistPay = isExistPay;
    }
}
