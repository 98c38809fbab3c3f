/*
 * Base for payment agents holding an order's data and the activity; a subclass supplies pay(),
 * which PayUtil calls right after constructing the agent.
 */
package com.telradex.shangdoor.client.pay;

import com.telradex.shangdoor.client.base.BaseActivity;

/******************************************************
 * 支付代理基类
 */
public abstract class PayBaseAgent {
	protected String dingDan;
	protected String money;
	protected String url;
	protected String title;
	protected String des;
	protected BaseActivity activity;
	
	protected PayBaseAgent(BaseActivity aty, String dingDan, String money, String url, String title, String des) {
		activity = aty;
		this.dingDan = dingDan;
		this.money = money;
		this.url = url;
		this.title = title;
		this.des = des;
	}
	
	/**
	 * Leaves dingDan, money, title and des null, so pay() must not rely on them.
	 */
	protected PayBaseAgent(BaseActivity aty, String url) {
		activity = aty;
		this.url = url;
	}
	/**
	 * 
	 * 支付代理处理
	 */
	public abstract void pay();
}
