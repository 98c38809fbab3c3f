/*
 * Checks the user's current password as the first step of a password change. btn_next sends the
 * trimmed entry with the user id as CONFIRMPWSD. Any CONFIRMPWSD reply opens Rest_New_PwdActvity
 * and closes this screen, and the new password is entered there.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;

public class RestPwdActivity extends BaseActivity {
	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	private AutoClearEditText et_old_pwd;
	private Button btn_next;
	private String beforepw;
	@Override
	public int getLayout() {
		return R.layout.activity_restpwd;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.rest_pwd);
		et_old_pwd = (AutoClearEditText) findViewById(R.id.et_old_pwd);
		setViewClick(R.id.btn_next);
	}

	@Override
	public void OnViewClick(View v) {
		switch(v.getId()){
		case R.id.btn_next:
			requestnext();
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		}
	}

	private void requestnext() {
		beforepw = et_old_pwd.getText().toString().trim();
		// An empty entry is ignored, with no message and no request.
		if(!TextUtils.isEmpty(beforepw))
		{
			RequestParams params = new RequestParams();
			params.put("id", CTHApp.getIUserVo().id);
			params.put("password", beforepw);
			execApi(ApiType.CONFIRMPWSD, params);
			showProgressDialog("正在提交");
		}
	}
	@Override
	public void onResponsed(Request req) {
		// The progress dialog is dismissed for every reply, before the api is checked.
		disMissDialog();
		if(req.getApi() == ApiType.CONFIRMPWSD)
		{
			showToast("提交成功");
			// Finishing after starting the next screen keeps this step off the back stack, so back
			// from the new-password screen does not return here.
			startActivity(Rest_New_PwdActvity.class);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
