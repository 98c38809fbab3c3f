/*
 * Only adds getProjectId, which exposes the inherited projectId field, declared in WaitOrderBean,
 * through a public getter.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.protocol.beans.WaitOrderBean;

/**
 * 待下单的订单信息, 即旧版 WaitOrderBean, 加上 projectId 的读取方法.
 */
public class WaitOrder extends WaitOrderBean {

	private static final long serialVersionUID = 1L;

	public String getProjectId() {
		return projectId;
	}
}
