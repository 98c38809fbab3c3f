/*
 * Extends ResponseResult with a list of account transaction records in info, and each
 * BillOrderBean keeps every value, amounts and flags included, as a String.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class BillOrderResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<BillOrderBean> info;
	
	/**
	 * Flags such as isCloseAccounts and isDelete are text codes, so compare them as strings, for
	 * example "1", not as numbers.
	 */
	public static class BillOrderBean {
		public String id;
		//交易余额
		public String balance;
		//交易金额
		public String remainSum;
		//交易时间
		public String time;
		//是否关闭账户 0 关闭 1 打开
		public String isCloseAccounts;
		//人员类型
		public String personType;
		//消费渠道，比如穿衣充值的银行等
		public String pattern;
		//变更原因
		public String changeCause;
		//备注
		public String remark;
		//用户id/劳务人员id与人员账户关联
		public String personId;
		//是否删除0：否，1：是
		public String isDelete;
	}
}
