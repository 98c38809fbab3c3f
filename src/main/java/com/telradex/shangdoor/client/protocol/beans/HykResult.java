/*
 * Extends ResponseResult with a private list of HykBean in info, exposed by a getter and a setter.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员卡的信息
 */
public class HykResult extends ResponseResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ArrayList<HykBean> info;
	public ArrayList<HykBean> getInfo() {
		return info;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list by the caller show
	 * through getInfo.
	 */
	public void setInfo(ArrayList<HykBean> info) {
		this.info = info;
	}


}
