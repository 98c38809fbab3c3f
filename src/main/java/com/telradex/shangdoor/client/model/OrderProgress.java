/*
 * Plain pair of date and status strings, set by the constructor or directly.
 */
package com.telradex.shangdoor.client.model;

/**
 * 订单进度实体
 */

public class OrderProgress {
    public String date;
    public String status;

    public OrderProgress(String date, String status) {
        this.date = date;
        this.status = status;
    }

    public OrderProgress() {

    }
}
