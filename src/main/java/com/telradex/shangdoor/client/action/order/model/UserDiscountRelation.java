/*
 * Serializable coupon record holding only an amount.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

/**
 * 用户抽中的优惠券, discountMoney 为金额.
 */
public class UserDiscountRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The amount is a string, shown or parsed by the reader; it is null when it was never set.
     */
    private String discountMoney;

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }
}
