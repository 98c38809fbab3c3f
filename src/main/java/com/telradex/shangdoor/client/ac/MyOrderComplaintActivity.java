/*
 * Single screen for three free-text submissions about an order, chosen by the "TYPE" intent extra.
 * Type 1 files a complaint against a worker, type 2 terminates the order, and type 3 appends an
 * evaluation. The type sets the hint and title on create and picks which request the submit button
 * sends. A path sends only when the text is non-empty. The activity registers with ScreenManager
 * on create and unregisters on destroy.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.ScreenManager;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.view.MyTextView;

public class MyOrderComplaintActivity extends BaseActivity {
	private static final String Tag = "MyOrderComplaintActivity";
	private EditText et_reason;
	private String orderId;
	private int type;
	private String complaintWorkerId;
	@Override
	public int getLayout() {
		return R.layout.activity_myorder_complaint;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		orderId = getIntent().getStringExtra("orderId");
		// A missing extra defaults to 1, the complaint flow.
		type = getIntent().getIntExtra("TYPE", 1);
		// The worker id is read only for types 1 and 3, whose requests send it; for type 2 it
		// stays null.
		if(1 == type){
			complaintWorkerId = getIntent().getStringExtra("complaintWorkerId");
		}else if(3 == type){
			complaintWorkerId = getIntent().getStringExtra("complaintWorkerId");
		}
		setViewClick(R.id.ll_title_left_view);
		setViewClick(R.id.button_submit);
		et_reason = (EditText) findViewById(R.id.et_reason);
		switch (type) {
		case 1:
			et_reason.setHint("申诉理由");
			MyTextView title_name_text = (MyTextView) findViewById(R.id.title_name_text);
			title_name_text.setText("投诉");
			break;
		case 2:
			et_reason.setHint("请填写终止原因");
			MyTextView title_1 = (MyTextView) findViewById(R.id.title_name_text);
			title_1.setText("终止项目");
			break;
		case 3:
			et_reason.setHint("请填写追加评价");
			MyTextView title_3 = (MyTextView) findViewById(R.id.title_name_text);
			title_3.setText("追加评价");
			break;
		default:
			break;
		}
		// Paired with popActivity in onDestroy so the manager's stack only holds live screens.
		ScreenManager.getScreenManager().pushActivity(this);
	}
	@Override
	protected void onDestroy() {
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			switch (type) {
			case 1:
				sendComplaintMethod();
				break;
			case 2:
				// Type 2 checks for empty text here, because sendPost does not; types 1 and 3
				// check inside their own methods.
				if(!TextUtils.isEmpty(et_reason.getText().toString())){
					sendPost();
				}else{
					showToast("请填写终止订单的理由");
				}
				break;
			case 3:
				addOrderPingjia();
				break;
			default:
				break;
			}
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	private void addOrderPingjia() {
		if(!TextUtils.isEmpty(et_reason.getText().toString())){
			RequestParams params = new RequestParams();
			params.put("userId", CTHApp.getIUserVo().id);
			params.put("workerId", complaintWorkerId);
			params.put("orderId", orderId);
			params.put("extraEvaluateDetail", et_reason.getText().toString());
			execApi(ApiType.ADD_ORDERPINGJIA, params);
			showProgressDialog("请稍等。。。");
		}else{
			showToast("请填写追加评价");
		}
	}
	private void sendComplaintMethod() {
		if(!TextUtils.isEmpty(et_reason.getText().toString())){
			RequestParams params = new RequestParams();
			params.put("userId", CTHApp.getIUserVo().id);
			params.put("orderId", orderId);
			params.put("content", et_reason.getText().toString());
			params.put("complaintWorkerId", complaintWorkerId);
			execApi(ApiType.SEND_COMPLAINT, params);
			showProgressDialog();
		}else{
			showToast("请填写投诉的理由");
		}
	
	}
	
	/**
	 * Sends no request of its own check, so callers must ensure the reason is non-empty. "type" is
	 * always sent as "3".
	 */
	private void sendPost() {
				RequestParams params = new RequestParams();
				params.put("orderId", orderId);
				params.put("type", "3");
				params.put("exceptionOrderReason", et_reason.getText().toString());
				execApi(ApiType.OVER_ORDER, params);
				showProgressDialog();
	}
	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// Terminating fires both "refresh_new_order" and "close_order_detail" before closing. A
		// complaint only closes the screen, and an appended evaluation fires just the refresh.
		if(req.getApi() == ApiType.OVER_ORDER){
			MsgCenter.fireNull("refresh_new_order");
			MsgCenter.fireNull("close_order_detail");
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		if(req.getApi() == ApiType.SEND_COMPLAINT){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		if(req.getApi() == ApiType.ADD_ORDERPINGJIA){
			MsgCenter.fireNull("refresh_new_order");
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
