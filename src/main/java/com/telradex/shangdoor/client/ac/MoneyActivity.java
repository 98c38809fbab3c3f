/*
 * Shows the current user's wallet balance and links to the recharge and bill record screens.
 * OnActCreate sets up the views, sends the GET_MONEY request and registers a MsgCenter listener on
 * flash_money that sends the request again. onResponsed writes the balance into the view.
 * onDestroy removes the listener by the same reference.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.MyMoneyResult;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.view.MyTextView;

public class MoneyActivity extends BaseActivity {

	private LinearLayout ll_title_left_view;
	/**
	 * Held so that onDestroy can remove exactly the listener object registered in OnActCreate.
	 */
	private MsgListener refreshListener;
	private MyTextView balance_money;

	@Override
	public int getLayout() {
		return R.layout.activity_money;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		initView();
		getMyMoneyData();
		setclick();
		MsgCenter.addListener(refreshListener = new MsgListener() {
			
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				getMyMoneyData();
			}
		}, "flash_money");

	}
	
	/**
	 * Asks for the balance of the logged-in user's id with type 1. The progress dialog opened here
	 * is closed when onResponsed runs.
	 */
	private void getMyMoneyData() {
		RequestParams params = new RequestParams();
		params.put("id", CTHApp.getIUserVo().id);
		params.put("type", "1");
		execApi(ApiType.GET_MONEY, params);
		showProgressDialog();
	}

	private void setclick() {
		setViewClick(R.id.recharge_money);
		setViewClick(R.id.record_money);
	}

	private void initView() {
		setTitle("钱包");
		balance_money = (MyTextView)findViewById(R.id.balance_money);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_money:
			startActivity(RechargeActivity.class);
			break;
		case R.id.record_money:
			startActivity(Bill_RecordActivity.class);
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else {
			// 其他按键仍然关心
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResponsed(Request req) {
		// The dialog is dismissed for any reply before the API is checked. For GET_MONEY the
		// balance is shown with a ￥ prefix, so a balance of 12.5 appears as ￥12.5.
		disMissDialog();
		if(req.getApi() == ApiType.GET_MONEY){
			MyMoneyResult myMoneyResult = (MyMoneyResult)req.getData();
			MyMoneyResult.MoneyBean moneyBean = myMoneyResult.info;
			balance_money.setText("￥"+moneyBean.balance);
		}
		
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, so later flash_money messages no longer
		// call getMyMoneyData on this finished screen.
		MsgCenter.removeListener(refreshListener, "flash_money");
		super.onDestroy();
	}
}
