/*
 * Plain order record with public string fields for id, service name, time, crew, fee, order time
 * and status, plus a check flag. Values are stored as given; no parsing or validation is done.
 */
package com.telradex.shangdoor.client.model;

/**
 * 订单实体
 */

public class OrderBean {

    //订单id
    public String orderID;

    //服务名称
    public String serviceName;

    //服务时间
    public String serviceTime;

    //服务人员
    public String serviceCrew;

    //服务费用
    public String serviceMoney;

    //交易时间
    public String orderTime;

    //是否服务完成
    public String orderStatus;

    /**
     * False unless set by the full constructor or assigned directly.
     */
    public boolean check = false;

    public OrderBean(String orderID, String serviceName, String serviceTime, String serviceCrew, String serviceMoney, String orderTime, String orderStatus, boolean check) {
        this.orderID = orderID;
        this.serviceName = serviceName;
        this.serviceTime = serviceTime;
        this.serviceCrew = serviceCrew;
        this.serviceMoney = serviceMoney;
        this.orderTime = orderTime;
        this.orderStatus = orderStatus;
        this.check = check;

    }

    public OrderBean() {

    }

}
