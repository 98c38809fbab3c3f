/*
 * Holds a set of order settings as a Serializable bean: one long value and five strings. Each
 * getter returns exactly what its setter stored, except isNewWorkerTime, whose setter substitutes
 * a default.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.util.StringUtil;

import java.io.Serializable;

public class BaseDateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This is the only numeric field and reads 0 when never set. The other fields are strings and
     * must be parsed before any arithmetic.
     */
    private long cancelOrderTime;
    private String extraCarMoney;
    private String limitProjectPrice;
    private String limitTime;
    private String extraCarMoneyTime;
    private String isNewWorkerTime;

    public long getCancelOrderTime() {
        return cancelOrderTime;
    }

    public void setCancelOrderTime(long cancelOrderTime) {
        this.cancelOrderTime = cancelOrderTime;
    }

    public String getExtraCarMoney() {
        return extraCarMoney;
    }

    public void setExtraCarMoney(String extraCarMoney) {
        this.extraCarMoney = extraCarMoney;
    }

    public String getLimitProjectPrice() {
        return limitProjectPrice;
    }

    public void setLimitProjectPrice(String limitProjectPrice) {
        this.limitProjectPrice = limitProjectPrice;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getExtraCarMoneyTime() {
        return extraCarMoneyTime;
    }

    public void setExtraCarMoneyTime(String extraCarMoneyTime) {
        this.extraCarMoneyTime = extraCarMoneyTime;
    }

    public String getIsNewWorkerTime() {
        return isNewWorkerTime;
    }

    /**
     * When StringUtil.isEmpty reports the argument empty, "30" is stored instead, while
     * setIsNewWorkerTime("45") stores "45". The default applies only in this setter, so the getter
     * still returns null if the setter was never called.
     */
    public void setIsNewWorkerTime(String isNewWorkerTime) {
        if (StringUtil.isEmpty(isNewWorkerTime))
            isNewWorkerTime = "30";
        this.isNewWorkerTime = isNewWorkerTime;
    }
}
