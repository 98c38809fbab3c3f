/*
 * Changes the user's nickname. The trimmed text must be non-empty, and then the user id and new
 * name go to PersonalLogic.modify. When the MODIFY response arrives, the new name goes back to the
 * caller as the newNick extra with RESULT_OK. It is also written into the cached UserBean, saved
 * through SMBConfig, and the screen closes.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyEditText;

import java.util.HashMap;

public class PersonalSettingNickActivity extends BaseActivity{

	private MyEditText et_newNick;
	private PersonalLogic personalLogic;
	private UserBean userBean;
	private String newNick;
	/**
	 * The launching Intent, reused as the result data so the caller gets its own extras back along
	 * with newNick.
	 */
	private Intent intent;
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("修改昵称");
		et_newNick = (MyEditText) findViewById(R.id.et_newNick);
		Button bt_submit_nick = (Button) findViewById(R.id.bt_submit_nick);
		bt_submit_nick.setOnClickListener(this);
		initData();
	}
	@Override
	protected int getLayout() {
		return R.layout.personal_setting_nickname;
	}

	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		intent = getIntent();
	}
	
	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit_nick:
			// Trimmed, so a name made only of spaces counts as empty and is rejected before any
			// request.
			newNick = et_newNick.getText().toString().trim();
			if (StringUtil.isEmpty(newNick)) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			//网络请求
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userBean.getId());
			params.put("nickName", newNick);
			showLoadingDialog();
			personalLogic.modify(this, params);
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// The dialog is closed for any response, even one for another api.
		dismissLoadingDialog();
		if (ApiType.MODIFY == request.getApi()) {
			Toast.makeText(this, "昵称修改成功", Toast.LENGTH_SHORT).show();
			intent.putExtra("newNick", newNick);
			setResult(RESULT_OK, intent);
			userBean.setNickName(newNick);
			SMBConfig.getInstance().setUser(userBean);
			finish();
		}
	}

}
