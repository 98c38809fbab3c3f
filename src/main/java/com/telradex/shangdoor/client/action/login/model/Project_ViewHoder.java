/*
 * Caches the child views of one project list item, so each is looked up once per item view instead
 * of on every bind.
 */
package com.telradex.shangdoor.client.action.login.model;

import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

public class Project_ViewHoder {
	/**
	 * All fields are filled in the constructor from the given view. Each one is null if the layout
	 * lacks that id.
	 */
	private MyTextView project_name_tv;
	private MyTextView  tv_num;
    private MyTextView  tv_act;
    private MyTextView  tv_price;
    private MyTextView  tv_time;
    private MyTextView  tv_yy;
    private RoundedImageView  look_pro_small_item_img;
	/**
	 * Holds the item's root view; it is stored here but never read.
	 */
	private View convertView;
	/**
	 * The convertView must be inflated from a layout containing these ids with these view types,
	 * otherwise the casts fail.
	 */
	public Project_ViewHoder(View convertView){
		this.convertView=convertView;
		this.project_name_tv = (MyTextView) convertView.findViewById(R.id.project_name_tv);
		this.tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
		this.tv_act = (MyTextView) convertView.findViewById(R.id.tv_act);
		this.tv_price = (MyTextView) convertView.findViewById(R.id.tv_price);
		this.tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
		this.tv_yy = (MyTextView) convertView.findViewById(R.id.tv_yy);
		this.look_pro_small_item_img = (RoundedImageView) convertView.findViewById(R.id.look_pro_small_item_img);
	}
	
	public RoundedImageView getLook_pro_small_item_img() {
		return look_pro_small_item_img;
	}
	/**
	 * The setters only replace the cached reference; they do not touch the view hierarchy.
	 */
	public void setLook_pro_small_item_img(
			RoundedImageView look_pro_small_item_img) {
		this.look_pro_small_item_img = look_pro_small_item_img;
	}
	public MyTextView getProject_name_tv() {
		return project_name_tv;
	}
	public void setProject_name_tv(MyTextView project_name_tv) {
		this.project_name_tv = project_name_tv;
	}
	public MyTextView getTv_num() {
		return tv_num;
	}
	public void setTv_num(MyTextView tv_num) {
		this.tv_num = tv_num;
	}
	public MyTextView getTv_act() {
		return tv_act;
	}
	public void setTv_act(MyTextView tv_act) {
		this.tv_act = tv_act;
	}
	public MyTextView getTv_price() {
		return tv_price;
	}
	public void setTv_price(MyTextView tv_price) {
		this.tv_price = tv_price;
	}
	public MyTextView getTv_time() {
		return tv_time;
	}
	public void setTv_time(MyTextView tv_time) {
		this.tv_time = tv_time;
	}
	public MyTextView getTv_yy() {
		return tv_yy;
	}
	public void setTv_yy(MyTextView tv_yy) {
		this.tv_yy = tv_yy;
	}
	
	
}
