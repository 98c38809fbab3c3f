/*
 * Adds no fields or behaviour to WorkerCouponBean; it only gives the list type its own
 * serialVersionUID.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.action.worker.model.WorkerCouponBean;

/**
 * 我的优惠券, 与下单时的 WorkerCouponBean 同一份数据; isUsed "0" 未用, "1" 已用, "2" 冻结.
 */
public class CouponListBean extends WorkerCouponBean {

    private static final long serialVersionUID = 1L;
}
