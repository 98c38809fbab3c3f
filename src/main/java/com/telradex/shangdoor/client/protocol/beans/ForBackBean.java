/*
 * Adds no fields to AliPayBuyCradBean; only its own serialVersionUID is declared here.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.action.personal.model.AliPayBuyCradBean;

/**
 * 支付宝购卡数据: 订单号与支付地址 (与新版的 AliPayBuyCradBean 同一条记录)
 */
public class ForBackBean extends AliPayBuyCradBean {
	private static final long serialVersionUID = 1L;
}
