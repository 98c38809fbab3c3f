/*
 * Serializable wrapper around one page of orders. rows is null when it was never set, and the
 * getter returns the stored list itself.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表一页(GET_ORDERS 的 info).
 */
public class Order_Result_Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<OrderBean> rows;

    public ArrayList<OrderBean> getRows() {
        return rows;
    }

    public void setRows(ArrayList<OrderBean> rows) {
        this.rows = rows;
    }
}
