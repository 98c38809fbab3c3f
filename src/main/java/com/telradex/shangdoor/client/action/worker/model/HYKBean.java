/*
 * Holds one card balance as a string that callers must parse; the fixed serialVersionUID keeps its
 * serialized form stable.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 会员卡余额.
 */
public class HYKBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardMoney;

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}
}
