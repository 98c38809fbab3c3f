/*
 * A RemainBean subtype that declares only its own serialVersionUID and adds no fields.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.action.personal.model.RemainBean;

/**
 * 可购买的会员卡: 购买金额与赠送金额 (与新版的 RemainBean 同一条记录)
 */
public class HykBean extends RemainBean {
	private static final long serialVersionUID = 1L;
}
