/*
 * Serializable pair of a project level string and an SMBMobConfig.MakeOrderEntryWay value, kept
 * together so both can be passed in one object.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.base.SMBMobConfig;

import java.io.Serializable;

public class Mob_Type_Bean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as null until setProjectLeve is called; no default level is applied.
	 */
	private String projectLeve;
	private SMBMobConfig.MakeOrderEntryWay makeOrderEntryWay;

	public String getProjectLeve() {
		return projectLeve;
	}

	public void setProjectLeve(String projectLeve) {
		this.projectLeve = projectLeve;
	}

	public SMBMobConfig.MakeOrderEntryWay getMakeOrderEntryWay() {
		return makeOrderEntryWay;
	}

	public void setMakeOrderEntryWay(SMBMobConfig.MakeOrderEntryWay makeOrderEntryWay) {
		this.makeOrderEntryWay = makeOrderEntryWay;
	}

}
