/*
 * Serializable record of three strings, apply_date, infor and money, with getters, setters and a
 * toString that lists them as date, money, infor.
 */
package com.telradex.shangdoor.client.model;

import java.io.Serializable;

public class Applay_Bean implements Serializable {
	/**
	 * Fixed version id, so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String apply_date;
	private String infor;
	private String money;
	public String getApply_date() {
		return apply_date;
	}
	public void setApply_date(String apply_date) {
		this.apply_date = apply_date;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getInfor() {
		return infor;
	}
	public void setInfor(String infor) {
		this.infor = infor;
	}
	@Override
	public String toString() {
		return "Applay_Bean [apply_date=" + apply_date + ", money=" + money
				+ ", infor=" + infor + "]";
	}
	
}
