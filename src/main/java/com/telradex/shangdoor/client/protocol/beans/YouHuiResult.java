/*
 * Holds a response's payload as a list of flat records. Every record field is a String, so
 * numbers, flags and times arrive unparsed and callers must convert them.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class YouHuiResult extends ResponseResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Left null until something assigns it, so readers must expect null as well as an empty list.
	 */
	public ArrayList<YouHuiBean> info;
	
	/**
	 * Serializable, so a record can be put into an Intent or Bundle.
	 */
	public static class YouHuiBean implements Serializable{
		public String id;
		public String patchCode;
		public String discountId;
		public String scoreCount;
		public String useEndTime;
		public String userTime;
		public String useStartTime;
		public String gettedTime;
		public String createTime;
		public String isDelete;
		public String isUsed;
		public String endTime;
		public String userId;
		public String useMoneyDemand;
		public String startTime;
		public String discountMoney;
		public String discountPhoto;
		public String discountAlias;
		public String dispenseType;
	}
}
