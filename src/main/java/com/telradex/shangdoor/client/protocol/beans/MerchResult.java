/*
 * Extends ResponseResult with a list of Merch shop records in a public data field that also has a
 * getter and setter. Each Merch is Serializable and mixes int, double and String fields.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 砍价商品
 */
public class MerchResult extends ResponseResult {
	private static final long serialVersionUID = 1L;
	
	public List<Merch> data;
	
	public List<Merch> getData() {
		return data;
	}

	/**
	 * Replaces the reference, so the caller and this result share the same list object.
	 */
	public void setData(List<Merch> data) {
		this.data = data;
	}


	public static class Merch implements Serializable{
		 /**
		  * id, adminid and shop_star are ints, so a value that is never assigned reads 0, not
		  * null.
		  */
		 public int id;
		 
	     public int adminid;
	     
	     public String dist;	//地区

	     public String shop_description;	//商品描述	
	     
	     public String shop_thumb;	//商品的图片	
	     
	     public int shop_star;
		
	     public String shop_title;	//商品的标题
	     
	     public String shop_open_time;	//营业开始时间
	     
	     public String shop_send_time;	//营业结束时间
	     
	     public String shop_price;	//商品的价格
	     
	     public String shop_mobile;	//商品的号码
	     
	     /**
	      * shop_jindu and shop_weidu are doubles, unlike the string coordinates in the other
	      * beans, and read 0.0 when never assigned.
	      */
	     public double shop_jindu;	//商品的经度
	     
	     public double shop_weidu;
	     
	     public String shop_address;	//商品的地址
	     
	     public String shop_type;	//商品的介绍
	     
	     public String shop_activity;	//商品的活动
	     
	     public String shop_sendprice;	//商品的配送价格
	     
	     public String shop_sendstart;	//商品的配送开始价格
	     
	     public String shop_sendphone;	//商品的配送电话
	     
	     public String shop_phonestatus;	//商品的手机
	     
	     public String updatetime;	//商品的更新时间
	     
	     public String createtime;	//商品的创建时间
	} 
}
