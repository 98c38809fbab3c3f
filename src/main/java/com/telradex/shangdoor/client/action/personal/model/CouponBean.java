/*
 * Holds two text values, couponCount and remainSum, each with a plain getter and setter.
 */
package com.telradex.shangdoor.client.action.personal.model;

/**
 * 获取优惠券信息
 */

public class CouponBean{

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String; no numeric check is made here, so callers get whatever text was set, or
     * null.
     */
    private String couponCount;

    private String remainSum;

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getRemainSum() {
        return remainSum;
    }

    public void setRemainSum(String remainSum) {
        this.remainSum = remainSum;
    }

}
