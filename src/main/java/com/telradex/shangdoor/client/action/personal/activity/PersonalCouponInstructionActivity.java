/*
 * Shows a fixed coupon instruction page: the layout comes from getLayout, the title is set once on
 * creation, and clicks and network responses are ignored.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

/**
 * 优惠券使用说明, 静态页面.
 */
public class PersonalCouponInstructionActivity extends BaseActivity {

	@Override
	protected int getLayout() {
		return R.layout.personal_coupon_instruction;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("优惠券使用说明");
	}

	@Override
	protected void OnViewClick(View v) {

	}

	@Override
	protected void onResponsed(Request request) {

	}
}
