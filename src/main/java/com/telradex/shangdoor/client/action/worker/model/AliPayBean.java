/*
 * Carries three payment parameter strings with setters and getters and no validation. The fixed
 * serialVersionUID keeps its Java serialized form stable across compatible changes.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 支付宝支付参数(商户号, 收款账号, 私钥).
 */
public class AliPayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partner;
	private String seller;
	private String rsa_private_key;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getRsa_private_key() {
		return rsa_private_key;
	}

	public void setRsa_private_key(String rsa_private_key) {
		this.rsa_private_key = rsa_private_key;
	}
}
