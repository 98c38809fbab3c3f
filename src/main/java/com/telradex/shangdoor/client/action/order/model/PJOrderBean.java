/*
 * Serializable bundle of display values for an order awaiting evaluation. PJActivity shows
 * workerName, projectName, totalPrice and orderTime through StringUtil.getNoEmpty. It builds the
 * worker photo path from headURL with SMBImgFactory.imgPath and URL_WORKER_HEAD. It copies
 * workerId, projectName and projectId into its own intent extras. userName is carried but not read
 * by that screen.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

/**
 * 待评价订单的显示信息, 传给评价页面(orderInfo).
 */
public class PJOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;
    private String projectName;
    private String userName;
    private String workerId;
    private String headURL;
    private String workerName;
    /**
     * Price and time arrive as ready-made strings and are displayed without any formatting here.
     */
    private String totalPrice;
    private String orderTime;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
