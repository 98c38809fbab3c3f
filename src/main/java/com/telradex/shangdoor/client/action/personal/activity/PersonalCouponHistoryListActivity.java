/*
 * Displays a read-only list of past coupons passed in by the calling screen. The list arrives as
 * an intent extra; this screen sends no requests and handles no clicks. initView must run before
 * initData, because initData attaches the adapter to the list view found in initView.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalCouponAdapter;
import com.telradex.shangdoor.client.action.personal.model.CouponListBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

import java.util.ArrayList;

/**
 * 历史优惠券列表
 * 
 */
public class PersonalCouponHistoryListActivity extends BaseActivity {
	private ListView lv_coupon_listview;
	private PersonalCouponAdapter couponAdapter;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("历史优惠券");
		lv_coupon_listview = (ListView) findViewById(R.id.lv_coupon_listview);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		ArrayList<CouponListBean> couponHistoryList = (ArrayList<CouponListBean>)intent.getSerializableExtra("couponHistoryList");
		couponAdapter = new PersonalCouponAdapter(mContext, couponHistoryList);
		lv_coupon_listview.setAdapter(couponAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void onResponsed(Request request) {

	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
	}

	@Override
	protected void OnViewClick(View v) {

	}

	@Override
	protected int getLayout() {
		return R.layout.personal_history_coupon;
	}

}
