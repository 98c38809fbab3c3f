/*
 * Collects a cancellation reason for the order whose id arrives in the "orderid" intent extra and
 * sends it to the server as a CANCAL_ORDER request. On a successful reply it fires the
 * "refresh_new_order" and "close_order_detail" events through MsgCenter and then closes. A failed
 * reply only dismisses the progress dialog and leaves the screen open.
 */
package com.telradex.shangdoor.client.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;

public class CancelOrderActivity extends BaseActivity {
	private EditText et_cancel_reason;
	private Button cancel_btn;
	private String orderid;

	@Override
	public int getLayout() {
		return R.layout.cancel_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("取消订单");
		orderid = getIntent().getStringExtra("orderid");
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);
		et_cancel_reason = (EditText) findViewById(R.id.et_cancel_reason);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// A reason made only of spaces trims to empty, so it gets the prompt toast and no
			// request is sent.
			if (!TextUtils.isEmpty(et_cancel_reason.getText().toString().trim())) {
				RequestParams params = new RequestParams();
				params.put("orderid", orderid);
				params.put("userid", CTHApp.getIUserVo().id);
				params.put("exceptionOrderReason",et_cancel_reason.getText().toString().trim());
				// The request carries the order id, the current user's id and the trimmed reason.
				execApi(ApiType.CANCAL_ORDER, params);
				showProgressDialog();
			} else {
				showToast("请填写取消订单的原因");
			}
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// The API type check ignores replies to any other request this activity receives.
		if (req.isSuccess() && req.getApi() == ApiType.CANCAL_ORDER) {
			MsgCenter.fireNull("refresh_new_order");
			MsgCenter.fireNull("close_order_detail");
			finish();
		}
	}

}
