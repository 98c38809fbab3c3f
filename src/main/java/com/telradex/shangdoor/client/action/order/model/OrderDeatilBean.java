/*
 * Serializable order-detail record with getters and setters and no logic. Every getter returns the
 * stored reference as it is, and every setter stores its argument as given, so null is possible
 * for any object field. Amounts, statuses and most ids are strings, so comparisons must use equals
 * and any arithmetic needs parsing first. Two nested lists carry the progress steps and the line
 * items. Because the class is Serializable, every field value must also be serializable for the
 * whole object to travel through an Intent or Bundle.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情(GET_ORDER_DETAIL_DATA): 时间为毫秒数, orderLogistics 为服务进度, projectList 为订单内项目.
 */
public class OrderDeatilBean implements Serializable {

    /**
     * A fixed version id, so that serialized copies stay readable as long as the fields are
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both id and orderId are kept; they are separate fields and nothing here links them.
     */
    private String id;
    private String orderId;
    private String userId;
    private String workerId;
    private String phonenum;
    private String nickName;
    private String headPhoto;
    private String jobNum;
    private String projectId;
    private String projectName;
    private String projectTime;
    private String projectPrice;
    private String orderGrade;
    /**
     * The only int besides the long below; it reads 0 when it was never set.
     */
    private int count;
    private String contact;
    private String contactPhone;
    private String orderAddress;
    private String orderRemark;
    /**
     * orderPrice, carMoney, couponPrice, reducePrice and promotionPrice are all strings, so any
     * total must parse each one and handle null or empty values.
     */
    private String orderPrice;
    private String carMoney;
    private String couponPrice;
    private String reducePrice;
    private String promotionPrice;
    private String promotionType;
    /**
     * Status fields are string codes; compare them with equals on a constant so that a null field
     * simply fails to match.
     */
    private String orderStatus;
    private String orderPayStatus;
    private String payOrderType;
    private String channel;
    private String workerStatus;
    /**
     * startOrderTime is a String while initiateOrederTime is a long, so the two times need
     * different handling; the long stays 0 when it was never set.
     */
    private String startOrderTime;
    private long initiateOrederTime;
    /**
     * Declared as the concrete ArrayList, unlike projectList below, which is typed as List.
     */
    private ArrayList<OrderProgressBean> orderLogistics;
    /**
     * Order_Detail_Project is Serializable, but the whole list serializes only if the list
     * implementation set here is serializable too.
     */
    private List<Order_Detail_Project> projectList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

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

    public String getProjectTime() {
        return projectTime;
    }

    public void setProjectTime(String projectTime) {
        this.projectTime = projectTime;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

    public String getOrderGrade() {
        return orderGrade;
    }

    public void setOrderGrade(String orderGrade) {
        this.orderGrade = orderGrade;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getCarMoney() {
        return carMoney;
    }

    public void setCarMoney(String carMoney) {
        this.carMoney = carMoney;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(String reducePrice) {
        this.reducePrice = reducePrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderPayStatus() {
        return orderPayStatus;
    }

    public void setOrderPayStatus(String orderPayStatus) {
        this.orderPayStatus = orderPayStatus;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getWorkerStatus() {
        return workerStatus;
    }

    public void setWorkerStatus(String workerStatus) {
        this.workerStatus = workerStatus;
    }

    public String getStartOrderTime() {
        return startOrderTime;
    }

    public void setStartOrderTime(String startOrderTime) {
        this.startOrderTime = startOrderTime;
    }

    public long getInitiateOrederTime() {
        return initiateOrederTime;
    }

    public void setInitiateOrederTime(long initiateOrederTime) {
        this.initiateOrederTime = initiateOrederTime;
    }

    /**
     * Returns the live list, so changes made by a caller change this bean.
     */
    public ArrayList<OrderProgressBean> getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(ArrayList<OrderProgressBean> orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    /**
     * Also returns the live list, or null when it was never set.
     */
    public List<Order_Detail_Project> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<Order_Detail_Project> projectList) {
        this.projectList = projectList;
    }
}
