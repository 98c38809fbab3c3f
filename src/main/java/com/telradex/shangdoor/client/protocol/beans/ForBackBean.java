package com.telradex.shangdoor.client.protocol.beans;

/**
 * 支付宝购卡数据: 订单号与支付地址
 */
public class ForBackBean {
	private String number;
	private String url;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
