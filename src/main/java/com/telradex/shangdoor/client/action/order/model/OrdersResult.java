/*
 * Response wrapper that holds an Order_Result_Bean in info. The field is public and is also
 * reachable through getInfo and setInfo.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class OrdersResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public Order_Result_Bean info;

    public Order_Result_Bean getInfo() {
        return info;
    }

    public void setInfo(Order_Result_Bean info) {
        this.info = info;
    }

}
