/*
 * Three screen kinds, each carrying a lowercase typeName string; name() and getTypeName() return
 * different text for the same constant.
 */
package com.telradex.shangdoor.client.action.order.model;

/**
 * 倒计时文字(MyTimerTextView)所在的页面: 订单列表, 订单详情, 支付完成页.
 */
public enum TimerTextEnum {

    List("list"), DETAIL("detail"), PAY("pay");

    private final String typeName;

    TimerTextEnum(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
