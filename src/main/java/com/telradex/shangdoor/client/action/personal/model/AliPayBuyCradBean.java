/*
 * Carries the two strings of a recharge order with no checks; the fixed serialVersionUID keeps its
 * Java serialized form stable across compatible changes.
 */
package com.telradex.shangdoor.client.action.personal.model;

import java.io.Serializable;

/**
 * 支付宝充值订单: number 为订单号, url 为支付结果通知地址.
 */
public class AliPayBuyCradBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String number;
    private String url;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
