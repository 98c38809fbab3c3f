/*
 * Order progress entry that adds only a public getter for the operateDetail field inherited from
 * OrderLogistics; all of its state lives in the superclass.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.protocol.beans.OrderLogistics;

/**
 * 订单服务进度一条, 即旧版 OrderLogistics (operateDetail 含 出发/到达/离开).
 */
public class OrderProgressBean extends OrderLogistics {

    private static final long serialVersionUID = 1L;

    public String getOperateDetail() {
        return operateDetail;
    }
}
