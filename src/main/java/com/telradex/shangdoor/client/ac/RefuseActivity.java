/*
 * Collects a written reason for refusing payment on the order given by the "orderId" extra and
 * submits it as REFUSE_ORDER_PAY. On success it fires "close_activity" and "refresh_new_order" to
 * their listeners and then finishes itself.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;

public class RefuseActivity extends BaseActivity {

	private EditText et_refuse_content;
	private String orderId;

	@Override
	public int getLayout() {
		return R.layout.refuse_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("申请退款");
		orderId = getIntent().getStringExtra("orderId");
		et_refuse_content = (EditText) findViewById(R.id.et_refuse_content);
		setViewClick(R.id.refuse_submit);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.refuse_submit:

			String content = et_refuse_content.getText().toString().trim();
			// A blank or whitespace-only reason never reaches the server. The trimmed text is sent
			// with the order id as exceptionOrderReason.
			if (!TextUtils.isEmpty(content)) {
				showProgressDialog();
				RequestParams reqParams = new RequestParams();
				reqParams.put("orderId", orderId);
				reqParams.put("exceptionOrderReason", et_refuse_content.getText()
						.toString().trim());
				execApi(ApiType.REFUSE_ORDER_PAY, reqParams);
			} else {
				showToast("请填入拒绝支付的原因");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
		// Only a successful REFUSE_ORDER_PAY reply closes the screen; a failure leaves it open.
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.REFUSE_ORDER_PAY) {
				MsgCenter.fireNull("close_activity");
				MsgCenter.fireNull("refresh_new_order");
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
