/*
 * Adds a list of coupons, info, to the ResponseResult status fields; info stays null until set, so
 * check it before iterating.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;
import java.util.List;

/**
 * 我的优惠券列表(MY_DISCOUNT_COUPON).
 */
public class CouponListResult extends ResponseResult {

    private List<CouponListBean> info;

    public List<CouponListBean> getInfo() {
        return info;
    }

    public void setInfo(List<CouponListBean> info) {
        this.info = info;
    }
}
