/*
 * Lets the user edit a contact name and phone, prefilled with "本人" and the "tel" extra. Both are
 * returned to the caller with RESULT_OK only when the name is non-blank and the phone passes
 * isMobileNum.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.Request;

/**
 * 选择联系方式: 联系人(默认本人)和联系电话, 返回 "name" 与 "phone"
 */
public class ChooseConnectionActivity extends BaseActivity {
	private EditText et_connection_name;
	private EditText et_connection_phone;

	@Override
	public int getLayout() {
		return R.layout.choose_connection;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("联系方式");
		et_connection_name = (EditText) findViewById(R.id.et_connection_name);
		et_connection_phone = (EditText) findViewById(R.id.et_connection_phone);
		et_connection_name.setText("本人");
		et_connection_phone.setText(getIntent().getStringExtra("tel"));
		setViewClick(R.id.bt_connection_ok);
	}

	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.bt_connection_ok) {
			// Both fields are trimmed before checking, so spaces alone count as empty.
			String name = et_connection_name.getText().toString().trim();
			String phone = et_connection_phone.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入联系人");
			} else if (!isMobileNum(phone)) {
				showToast("请输入正确的手机号");
			} else {
				// Leaving without this result leaves the caller's result as cancelled.
				setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("phone", phone));
				finish();
			}
		}
	}

	/**
	 * No requests are made here, so there is nothing to handle.
	 */
	@Override
	public void onResponsed(Request req) {
	}
}
