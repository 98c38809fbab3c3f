/*
 * Response wrapper whose only added field, info, holds the won coupon; info is null when it is
 * never set.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 评价后抽奖结果, info 为抽中的优惠券.
 */
public class ChouJiangResult extends ResponseResult {

    private UserDiscountRelation info;

    public UserDiscountRelation getInfo() {
        return info;
    }

    public void setInfo(UserDiscountRelation info) {
        this.info = info;
    }
}
