/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.telradex.shangdoor.client.action.login.model;

import java.io.Serializable;

/**
 * 订单分享红包信息(GET_ORDER_SHARE 的 info), 调用方不读取其成员.
 */
public class OrderShareBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
