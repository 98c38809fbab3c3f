/*
 * Holds the text and image views of one list row, so they are looked up once per inflated row. The
 * constructor finds each child by id in the given view and casts it. The getters hand those views
 * to whatever fills the row, and the setters only swap the stored references without touching the
 * row layout.
 */
package com.telradex.shangdoor.client.action.projects.model;

import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

public class Look_Project_ViewHoder {
	private MyTextView project_name_tv;//小区办项目名字
	private MyTextView project_sale_number ;//活动单笔限量
	private MyTextView project_action;//活动
	private MyTextView projct_price_tv;//活动 小区办项目
	private MyTextView project_service_time;//小区办活动时间
	private MyTextView project_yue;//月限领多少张
	private RoundedImageView look_pro_small_item_img;//小区办活动图片
	 private View convertView;//小区办活动 view
	
	
	/**
	 * The row layout must use MyTextView for the six text ids and RoundedImageView for iv_pic, or
	 * the casts throw ClassCastException; an id that is absent leaves its field null.
	 */
	public Look_Project_ViewHoder(View cV){
       this.convertView =cV;
       this.project_name_tv= (MyTextView) cV.findViewById(R.id.tv_name);
       this.project_sale_number= (MyTextView) cV.findViewById(R.id.tv_num);
       this.project_action= (MyTextView) cV.findViewById(R.id.tv_act);
       this.projct_price_tv= (MyTextView) cV.findViewById(R.id.tv_price);
       this.project_service_time= (MyTextView) cV.findViewById(R.id.tv_time);
       this.project_yue= (MyTextView) cV.findViewById(R.id.tv_yy);
       this.look_pro_small_item_img= (RoundedImageView) cV.findViewById(R.id.iv_pic);
		
	}
   
	/**
	 * The accessors below use the field names as written, for example getproject_yue, so callers
	 * must match that exact spelling.
	 */
	public RoundedImageView getLook_pro_small_item_img() {
		return look_pro_small_item_img;
	}
	public void setLook_pro_small_item_img(RoundedImageView look_pro_small_item_img) {
		this.look_pro_small_item_img = look_pro_small_item_img;
	}
	public MyTextView getProject_name_tv() {
		return project_name_tv;
	}
	public void setProject_name_tv(MyTextView project_name_tv) {
		this.project_name_tv = project_name_tv;
	}
	public MyTextView getproject_sale_number() {
		return project_sale_number;
	}
	public void setproject_sale_number(MyTextView project_sale_number) {
		this.project_sale_number = project_sale_number;
	}
	public MyTextView getproject_action() {
		return project_action;
	}
	public void setproject_action(MyTextView project_action) {
		this.project_action = project_action;
	}
	public MyTextView getprojct_price_tv() {
		return projct_price_tv;
	}
	public void setprojct_price_tv(MyTextView projct_price_tv) {
		this.projct_price_tv = projct_price_tv;
	}
	public MyTextView getproject_service_time() {
		return project_service_time;
	}
	public void setproject_service_time(MyTextView project_service_time) {
		this.project_service_time = project_service_time;
	}
	
	
	public MyTextView getproject_yue() {
		return project_yue;
	}
	public void setproject_yue(MyTextView project_yue) {
		this.project_yue = project_yue;
	}
	   
	
}
