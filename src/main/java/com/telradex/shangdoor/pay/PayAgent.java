/*
 * Base for payment agents: the constructor stores the activity with the order number, price, item
 * name and description in protected fields, and each subclass implements pay() using those values.
 */
package com.telradex.shangdoor.pay;

import com.telradex.shangdoor.client.BaseActivity;

/**
 * 支付代理类
 */
public abstract class PayAgent {
	
	protected BaseActivity activity;
	/** 订单号 **/
    protected String dingDan;
    /** 物品价格 **/
    protected String money; 
    /** 物品名字 **/
    protected String title;
    /** 物品描述 **/
    protected String des;
	
	protected PayAgent(BaseActivity activity, String dingDan,
                       String money, String title, String des) {
		this.activity = activity;
		this.dingDan = dingDan;
		this.money = money;
		this.title = title;
		this.des = des;
	}
	/**
	 * 调用支付接口
	 */
	public abstract void pay();
}
