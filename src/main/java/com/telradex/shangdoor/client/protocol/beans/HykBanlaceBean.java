/*
 * Holds the balance as a string, kept exactly as set, with no numeric parsing.
 */
package com.telradex.shangdoor.client.protocol.beans;

/**
 * 会员卡余额
 */
public class HykBanlaceBean {
	private String cardMoney;

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}
}
