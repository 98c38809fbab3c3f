/*
 * Serializable line item holding a project's name, count and unit price, all three as strings.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

/**
 * 订单内的一个项目: 名称, 数量和单价.
 */
public class Order_Detail_Project implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectName;
    /**
     * Count and price are text, so a line total needs both parsed, and a null or non-numeric value
     * has to be handled by the reader.
     */
    private String projectCount;
    private String projectPrice;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(String projectCount) {
        this.projectCount = projectCount;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }
}
