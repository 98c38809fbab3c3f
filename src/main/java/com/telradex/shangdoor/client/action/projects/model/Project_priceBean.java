/*
 * Pairs a grade with a price, both kept as strings with no parsing or checks. ProjectPrice extends
 * it unchanged, so any change here affects both types.
 */
package com.telradex.shangdoor.client.action.projects.model;

import java.io.Serializable;

/**
 * 项目某一工人级别(projectGrade)的价格(projectPrice).
 */
public class Project_priceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectGrade;
	private String projectPrice;

	public String getProjectGrade() {
		return projectGrade;
	}

	public void setProjectGrade(String projectGrade) {
		this.projectGrade = projectGrade;
	}

	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}
}
