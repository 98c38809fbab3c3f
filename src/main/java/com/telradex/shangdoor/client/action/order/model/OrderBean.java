/*
 * Carries one order as a Serializable bean: its people, project, times, address and coordinates,
 * amounts, statuses, coupon and evaluation details. Every field is private and has a matching
 * getter and setter. These store and return the value as-is, with no validation, conversion or
 * cross-field checks. Most values are strings, so callers parse numbers and compare codes
 * themselves. Only the two long order times and projectCount are primitives, and these read 0
 * rather than null when unset.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

public class OrderBean implements Serializable {
    /**
     * The UID is kept fixed so that adding or removing fields does not make Java deserialization
     * reject streams of the older shape. Any field absent from a stream keeps its default value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The id and orderId fields are separate strings, and nothing in this class keeps them
     * consistent with each other.
     */
    private String id;// 编号
    private String orderId;// 订单号
    private String userId;// 业主id
    private String headPhoto;
    private String nickName;
    /**
     * This is a plain string, not an enum, so any value is accepted unchanged.
     */
    private String sex;
    private String workerId;// 工人id
    private String pgId;// 师傅id
    private String projectId;// 项目Id
    /**
     * Like the other status fields, this is free-form text; compare it with equals, not ==.
     */
    private String workerStatus;
    /**
     * This is stored as a long, unlike updateOrderTime and endOrderTime, which are strings. An
     * unset value therefore reads 0 rather than null.
     */
    private long initiateOrederTime;// 订单发起时间
    private String updateOrderTime;// 订单更新时间
    /**
     * This is also a long that reads 0 when unset, so a check for a missing start time must test
     * for 0, not null.
     */
    private long startOrderTime;// 订单开始时间
    /**
     * This is a string, so it must be parsed before any comparison with the long startOrderTime.
     */
    private String endOrderTime;
    private String orderAddress;// 订单地址
    /**
     * The class defines no allowed values for orderStatus or orderPayStatus, so callers must check
     * against the values they expect themselves.
     */
    private String orderStatus;// 订单状态
    private String orderPayStatus;// 付款状态
    private String orderSafeGrade;
    private String payOrderType;// 付款方式
    private String orderType;
    /**
     * The carMoney, visitMoney, orderPrice, couponPrice, discountMoney and reducePrice fields are
     * all text. The class computes no totals and relates none of them, so any sum or difference is
     * left to callers. Callers must parse first and handle null for values never set.
     */
    private String carMoney;// 车费
    private String visitMoney;
    /**
     * Distance is text, so it is not comparable numerically until parsed.
     */
    private String distances;
    private String contact;
    private String contactPhone;
    private String projectName;
    private String projectDescriptionDetail;
    private String workerName;
    private String workerProfessionGrade;
    /**
     * These evaluation flags are independent strings, and setting one does not touch the other.
     */
    private String userEvaluateStatus;// 用户是否对订单评价
    private String workerEvaluateStatus;// 工人是否对订单评价
    private String jobNum;// 工号
    private String projectPhoto;// 项目图片
    private String projectTime;// 项目所用服务时间
    /**
     * The coordinates are held as text. Parsing a null coordinate fails, so check both before
     * converting to numbers.
     */
    private String orderLongitude;// 订单中的地址经度
    private String orderLatitude;// 订单中的地址纬度
    private String orderPrice;// 订单总金额
    /**
     * This is the only int field. Its value of 0 when unset cannot be told apart from an order
     * that reports zero projects.
     */
    private int projectCount;// 订单中的项目数
    private String orderTime;// 预约订单的时间
    private String couponPrice;
    /**
     * Nothing ties couponId to couponPrice or discountMoney; each is set separately.
     */
    private String couponId;// 优惠券Id
    private String gradeName;
    private String discountMoney;// 优惠金额
    private String orderLogistics;
    private String channel;// 支付类型
    private String reducePrice;
    private String orderGrade;// 订单等级
    private String promotionType;//贴标 贴标类型

    /**
     * The accessors below follow no fixed order and mirror the fields one to one. None copies or
     * transforms its value, so a getter returns the same reference its setter received.
     */
    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderGrade() {
        return orderGrade;
    }

    public void setOrderGrade(String orderGrade) {
        this.orderGrade = orderGrade;
    }

    public String getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(String reducePrice) {
        this.reducePrice = reducePrice;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * This returns the primitive directly, so callers get 0, never null, when nothing was set.
     */
    public int getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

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

    public String getPgId() {
        return pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWorkerStatus() {
        return workerStatus;
    }

    public void setWorkerStatus(String workerStatus) {
        this.workerStatus = workerStatus;
    }

    /**
     * The accessor names keep the field's spelling. Renaming either one changes the JavaBeans
     * property name that any name-based property mapping would see.
     */
    public long getInitiateOrederTime() {
        return initiateOrederTime;
    }

    public void setInitiateOrederTime(long initiateOrederTime) {
        this.initiateOrederTime = initiateOrederTime;
    }

    public String getUpdateOrderTime() {
        return updateOrderTime;
    }

    public void setUpdateOrderTime(String updateOrderTime) {
        this.updateOrderTime = updateOrderTime;
    }

    /**
     * This returns the raw long. Converting it to a date needs the unit the sender used, which
     * this class does not record.
     */
    public long getStartOrderTime() {
        return startOrderTime;
    }

    public void setStartOrderTime(long startOrderTime) {
        this.startOrderTime = startOrderTime;
    }

    public String getEndOrderTime() {
        return endOrderTime;
    }

    public void setEndOrderTime(String endOrderTime) {
        this.endOrderTime = endOrderTime;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getOrderLongitude() {
        return orderLongitude;
    }

    public void setOrderLongitude(String orderLongitude) {
        this.orderLongitude = orderLongitude;
    }

    public String getOrderLatitude() {
        return orderLatitude;
    }

    public void setOrderLatitude(String orderLatitude) {
        this.orderLatitude = orderLatitude;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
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

    public String getOrderSafeGrade() {
        return orderSafeGrade;
    }

    public void setOrderSafeGrade(String orderSafeGrade) {
        this.orderSafeGrade = orderSafeGrade;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getVisitMoney() {
        return visitMoney;
    }

    public void setVisitMoney(String visitMoney) {
        this.visitMoney = visitMoney;
    }

    public String getCarMoney() {
        return carMoney;
    }

    public void setCarMoney(String carMoney) {
        this.carMoney = carMoney;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectDescriptionDetail() {
        return projectDescriptionDetail;
    }

    public void setProjectDescriptionDetail(String projectDescriptionDetail) {
        this.projectDescriptionDetail = projectDescriptionDetail;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getUserEvaluateStatus() {
        return userEvaluateStatus;
    }

    public void setUserEvaluateStatus(String userEvaluateStatus) {
        this.userEvaluateStatus = userEvaluateStatus;
    }

    public String getWorkerEvaluateStatus() {
        return workerEvaluateStatus;
    }

    public void setWorkerEvaluateStatus(String workerEvaluateStatus) {
        this.workerEvaluateStatus = workerEvaluateStatus;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public String getWorkerProfessionGrade() {
        return workerProfessionGrade;
    }

    public void setWorkerProfessionGrade(String workerProfessionGrade) {
        this.workerProfessionGrade = workerProfessionGrade;
    }

    public String getProjectPhoto() {
        return projectPhoto;
    }

    public void setProjectPhoto(String projectPhoto) {
        this.projectPhoto = projectPhoto;
    }

    public String getProjectTime() {
        return projectTime;
    }

    public void setProjectTime(String projectTime) {
        this.projectTime = projectTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(String orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
