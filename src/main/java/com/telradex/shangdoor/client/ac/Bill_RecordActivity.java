/*
 * Loads the current user's bill records. OnActCreate sets the title, and initView sends a
 * BILLORDER request with the user id while a progress dialog shows. onResponsed closes the dialog
 * and binds the returned info list to a new Bill_RecordAdapter on the list view.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.Bill_RecordAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.BillOrderResult;

import java.util.ArrayList;

public class Bill_RecordActivity extends BaseActivity {

	private ListView lv_order_record;

	@Override
	public int getLayout() {
		return R.layout.activity_bill_record;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setTitle("账单记录");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setViewClick(R.id.ll_title_left_view);// 返回
		lv_order_record = (ListView) findViewById(R.id.lv_order_record);// 账单列表
		// The request goes out as soon as the list view is found, so the adapter is only set when
		// the response arrives.
		getBilOrder();
	}

	/**
	 * 获取订单记录
	 */
	private void getBilOrder() {
		RequestParams params = new RequestParams();
		// The user's id is sent under the key "id".
		params.put("id", CTHApp.getIUserVo().id);
		execApi(ApiType.BILLORDER, params);
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:// 返回点击事件
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the other screens, the back key is not consumed here, so super.onKeyDown
			// still runs after finish.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponsed(Request req) {
		this.disMissDialog();
		// Each BILLORDER response builds a new adapter from billOrderResult.info rather than
		// updating the old one.
		if (req.getApi() == ApiType.BILLORDER) {
			BillOrderResult billOrderResult = (BillOrderResult) req.getData();
			ArrayList<BillOrderResult.BillOrderBean> billOrderBeanData = billOrderResult.info;
			Bill_RecordAdapter bill_RecordAdapter = new Bill_RecordAdapter(Bill_RecordActivity.this, billOrderBeanData);
			lv_order_record.setAdapter(bill_RecordAdapter);
		}
	}
	
	@Override
	public void onResponsedError(Request req) {
		// Every error is shown as "no bill records"; BaseActivity has already closed the dialog.
		showToast("你还没有账单记录");
	}

}
