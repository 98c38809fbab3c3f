/*
 * Lists the coupons passed in as the serializable "couponList" extra and returns the tapped one to
 * the caller. OnActCreate finds the ListView first, because both initListener and initData use it.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.WorkerCouponAdapter;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.http.Request;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 优惠券页面
 * 
 */
public class WorkerCouponListActivity extends BaseActivity {

	private ListView lv_coupon_listview;
	private List<WorkerCouponBean> couponList;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("优惠券");
		lv_coupon_listview = (ListView) findViewById(R.id.lv_coupon_listview);
	}

	@Override
	protected void initData() {
		super.initData();
		// Unchecked cast of the extra; the same list backs the adapter and the click lookup, so
		// positions match.
		couponList = (List<WorkerCouponBean>) getIntent().getSerializableExtra(
				"couponList");
		WorkerCouponAdapter adapter = new WorkerCouponAdapter(mContext,
				couponList);
		lv_coupon_listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		lv_coupon_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					    Intent intent = new Intent();
					    // The tapped coupon goes back as "couponBean" with WORKER_INTENT_YHQ_CODE,
					    // and the screen then closes.
					    intent.putExtra("couponBean", (Serializable) couponList.get(position));
					    setResult(Constant.WORKER_INTENT_YHQ_CODE, intent);
					    finish();
					}
				});
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
	}

	@Override
	protected int getLayout() {
		return R.layout.worker_coupon;
		
	}

}
