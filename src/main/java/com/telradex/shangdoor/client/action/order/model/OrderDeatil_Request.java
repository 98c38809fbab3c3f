/*
 * Response wrapper that adds an OrderDeatilBean payload, held in info, to the ResponseResult
 * fields. The info field is null until setInfo runs.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class OrderDeatil_Request extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private OrderDeatilBean info;

    public OrderDeatilBean getInfo() {
        return info;
    }

    public void setInfo(OrderDeatilBean info) {
        this.info = info;
    }
}
