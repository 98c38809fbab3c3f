/*
 * Collects feedback text and a contact from two fields and sends them, with the current user's id
 * and nickname, as a SUBMIT_OPTION request. submit checks both fields before calling execApi.
 * onResponsed shows a toast and closes the screen once that request's reply arrives.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.view.MyTextView;

/***
 * 帮助，意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {

	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	private EditText et_feedback_content;
	private EditText et_leaf_contact;
	private Button bt_submit_feedback;

	@Override
	public int getLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The title back area and the submit button both go through setViewClick to OnViewClick.
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.feedback);
		//意见反馈
		bt_submit_feedback = (Button) findViewById(R.id.bt_submit_feedback);
//		提交意见反馈
		setViewClick(R.id.bt_submit_feedback);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_leaf_contact = (EditText) findViewById(R.id.et_leaf_contact);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit_feedback:
//			提交点击事件
			submit();
			break;
		case R.id.ll_title_left_view:
			finish();
		    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;

		}

	}

	/**
	 * 提交
	 */
	private void submit() {
//		获取反馈信息方式
		String content = et_feedback_content.getText().toString().trim();
//		获取联系方式
		String phone = et_leaf_contact.getText().toString().trim();
		// Both inputs are trimmed first, so text made only of spaces counts as empty. The content
		// is checked before the contact, so only one toast shows at a time.
		if(TextUtils.isEmpty(content)){
			showToast("请输入反馈意见");
		}else if(TextUtils.isEmpty(phone)){
			showToast("请输入联系方式");
		}else if(phone == null){
			showToast("请输入您正确的联系方式");
		}else{
			showProgressDialog();
			RequestParams params = new RequestParams();
			// The logged-in user is read from CTHApp on each submit, so a user must already be set
			// before this point.
			params.put("userId", CTHApp.getIUserVo().id);
			params.put("userName", CTHApp.getIUserVo().nickName);
			params.put("feedbackContent", content);
			params.put("relationWay", phone);
			execApi(ApiType.SUBMIT_OPTION, params);
		}
	}

	@Override
	public void onResponsed(Request req) {
		// Only the API type is matched here, so any SUBMIT_OPTION reply that reaches this method
		// shows the toast and closes the screen.
		if(ApiType.SUBMIT_OPTION == req.getApi()){
			showToast("意见反馈成功！");
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the title back button: it finishes with the slide-out animation and
		// consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
