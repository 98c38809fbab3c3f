/*
 * Describes one complaint with plain setters and getters, and no field is parsed or checked here.
 * It is not Serializable.
 */
package com.telradex.shangdoor.client.action.personal.model;

/**
 * 一条投诉: dealStatus 1 为待处理, complainType 为逗号分隔的类型编号, complainPicture 为逗号分隔的图片.
 */
public class ComplainBean {

    private String id;
    /**
     * dealStatus is a primitive int, so an unset value reads as 0 rather than null, unlike every
     * other field here.
     */
    private int dealStatus;
    private String orderNo;
    private String complainContent;
    private String createDate;
    /**
     * complainType and complainPicture each hold one whole comma-separated string. Splitting an
     * empty string on commas still yields one empty element, so callers need to skip it.
     */
    private String complainType;
    private String complainPicture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getComplainType() {
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    public String getComplainPicture() {
        return complainPicture;
    }

    public void setComplainPicture(String complainPicture) {
        this.complainPicture = complainPicture;
    }
}
