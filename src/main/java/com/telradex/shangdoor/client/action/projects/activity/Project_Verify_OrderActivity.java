/*
 * Shows an order confirmation screen from the project_verify layout with a fixed title. It reacts
 * to no clicks and ignores all network replies.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.os.Bundle;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

public class Project_Verify_OrderActivity extends BaseActivity {

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void OnViewClick(View view) {
	}

	@Override
	protected void onResponsed(Request request) {
		
	}

	@Override
	protected int getLayout() {
		return R.layout.project_verify;
	}

	// 初始化ui控件调用方法
	@Override
	protected void initView() {
		super.initView();
		// The title is set after super.initView so that it applies to the already-initialised
		// title view.
		setTitle("订单确认");
	}

}
