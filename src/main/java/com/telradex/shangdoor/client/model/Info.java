/*
 * A mutable holder for five string fields, each with a bean-style getter and setter; toString
 * prints all five on one line.
 */
package com.telradex.shangdoor.client.model;

/**
 * 微信支付的预支付数据
 */
public class Info {
	/**
	 * The fields are capitalised while the accessors use ordinary bean names, for example
	 * getNonceStr for NonceStr.
	 */
	private String NonceStr;
	private String PrepayId;
	private String PackageValue;
	private String TimeStamp;
	private String Sign;

	public String getNonceStr() {
		return NonceStr;
	}

	public void setNonceStr(String nonceStr) {
		NonceStr = nonceStr;
	}

	public String getPrepayId() {
		return PrepayId;
	}

	public void setPrepayId(String prepayId) {
		PrepayId = prepayId;
	}

	public String getPackageValue() {
		return PackageValue;
	}

	public void setPackageValue(String packageValue) {
		PackageValue = packageValue;
	}

	public String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	@Override
	public String toString() {
		return "Info [NonceStr=" + NonceStr + ", PrepayId=" + PrepayId + ", PackageValue=" + PackageValue + ", TimeStamp="
				+ TimeStamp + ", Sign=" + Sign + "]";
	}
}
