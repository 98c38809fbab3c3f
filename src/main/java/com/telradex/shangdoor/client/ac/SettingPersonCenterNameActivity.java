/*
 * Edits the user's nickname. submit trims the input, rejects an empty value and sends MODIFY with
 * the user's id and the new name. On the response, onResponsed writes the name into the user
 * object from CTHApp, returns it to the caller with RESULT_OK and closes the screen.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;

public class SettingPersonCenterNameActivity extends BaseActivity{

	private AutoClearEditText et_nickName;
	private String s_UpdateName;
	private MyTextView submit;
	/**
	 * Read once when the activity object is constructed; submit takes the id from it.
	 */
	private LoginResult.UserInfo userVo = CTHApp.getIUserVo();
	private String nickName;
	
	@Override
	public int getLayout() {
		return R.layout.activity_setting_nickname;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("更改名字");
		setViewClick(R.id.title_back_img);
		et_nickName = (AutoClearEditText) findViewById(R.id.et_nickname);
		// setViewClick's return value is cast here to get the submit view.
		submit = (MyTextView) setViewClick(R.id.submit);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;
		case R.id.et_nickname:
			s_UpdateName = et_nickName.getText().toString();
			if (!TextUtils.isEmpty(s_UpdateName)) {

			}
			break;
		case R.id.title_back_img:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
	}

	private void submit() {
		// Trimmed, so input made only of spaces counts as empty and is rejected.
		nickName = et_nickName.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			showToast("请输入昵称");
		} else {
			RequestParams params = new RequestParams(this);
			params.put("id", userVo.id);
			params.put("nickName", nickName);
			showProgressDialog("正在修改");
			execApi(ApiType.MODIFY, params);
		}
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.MODIFY) {
			// nickName holds the last submitted value; it is written into the object from
			// CTHApp.getIUserVo() rather than into userVo.
			if(!TextUtils.isEmpty(nickName)){
				CTHApp.getIUserVo().nickName = nickName;
			}
			Intent intent = new Intent();
			// The caller reads the new name from the "nickName" extra of the RESULT_OK result.
			intent.putExtra("nickName", nickName);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
