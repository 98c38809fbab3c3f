package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;

/**
 * 可购买的会员卡: 购买金额与赠送金额
 */
public class HykBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String cardMoney;
	private String cardExtendMoney;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}

	public String getCardExtendMoney() {
		return cardExtendMoney;
	}

	public void setCardExtendMoney(String cardExtendMoney) {
		this.cardExtendMoney = cardExtendMoney;
	}
}
