/*
 * Holds one pricing policy of a project as three strings. policyType must be compared as text and
 * policyPrice parsed by the caller, so null or malformed values are not caught here.
 */
package com.telradex.shangdoor.client.action.projects.model;

import java.io.Serializable;

/**
 * 项目政策: policyType "1" 会员价, "2" 新用户价, "3" 限时价; policyPrice 为政策价格.
 */
public class ProjectPolicyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String policyType;
	private String policyPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getPolicyPrice() {
		return policyPrice;
	}

	public void setPolicyPrice(String policyPrice) {
		this.policyPrice = policyPrice;
	}
}
