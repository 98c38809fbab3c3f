/*
 * Server response carrying member project data: a list of ProjectBean items, an AdvertBean body, a
 * limit amount and a member flag as strings, and two policy maps keyed by string.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MemberProjectResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private AdvertBean body;
	private String limitMoney;
	private HashMap<String, Integer> policyRelation;
	/**
	 * Held as a String rather than a boolean, so callers compare its text.
	 */
	private String isMember;
	/**
	 * info and policyCount start as empty collections, so their getters return non-null unless a
	 * setter stores null; body, limitMoney, policyRelation and isMember start as null.
	 */
	private ArrayList<ProjectBean> info = new ArrayList<ProjectBean>();
	private HashMap<String, String> policyCount = new HashMap<String, String>();

	public AdvertBean getBody() {
		return body;
	}

	public void setBody(AdvertBean body) {
		this.body = body;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	public HashMap<String, Integer> getPolicyRelation() {
		return policyRelation;
	}

	public void setPolicyRelation(HashMap<String, Integer> policyRelation) {
		this.policyRelation = policyRelation;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public ArrayList<ProjectBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}

	public HashMap<String, String> getPolicyCount() {
		return policyCount;
	}

	public void setPolicyCount(HashMap<String, String> policyCount) {
		this.policyCount = policyCount;
	}

}
