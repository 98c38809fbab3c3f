/*
 * Lets the user set a first password or change an existing one, the mode being chosen by the
 * no_psw extra. In set mode the checked new password goes straight to the modify call. In change
 * mode the old password is first sent to confirmpwsd, and only a CONFIRM_PWSD success in
 * onResponsed goes on to modifyPsw. A MODIFY success saves the new password as the default in
 * SMBConfig and closes the screen.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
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

/**
 * 设置/修改密码界面
 */
public class PersonalModfiPswActivity extends BaseActivity {
	private MyEditText primary_psw, new_psw, makesure_psw;
	private boolean no_psw;// 是否尚未设置过密码
	/**
	 * Trimmed field values, refreshed by getPsw on each submit and read later by modifyPsw and
	 * onResponsed.
	 */
	private String primaryPsw, newPsw, makesurePsw;
	private HashMap<String, String> map = null;
	private PersonalLogic personalLogic = null;
	private UserBean userBean;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		// Defaults to true when the extra is absent, so the old-password box shows only when the
		// caller passes false.
		no_psw = getIntent().getBooleanExtra("no_psw", true);
		
		primary_psw = findViewById(R.id.primary_psw);
		new_psw = findViewById(R.id.new_psw);
		makesure_psw = findViewById(R.id.makesure_psw);

		if (no_psw) {
			setTitle("设置密码");
			primary_psw.setVisibility(View.GONE);
		} else {
			setTitle("修改密码");
			primary_psw.setVisibility(View.VISIBLE);
		}
		
		
	}

	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
	}
	
	private void getPsw() {
		primaryPsw = primary_psw.getText().toString().trim();
		newPsw = new_psw.getText().toString().trim();
		makesurePsw = makesure_psw.getText().toString().trim();
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.bt_modifi_psw);
	}
	
	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_modifi_psw:
			// 确认修改
			getPsw();
			boolean canChange = judge_psw(primaryPsw, newPsw, makesurePsw, no_psw);
			if (!canChange) {
				return;
			} else {
				if (no_psw) {
					modifyPsw();
				} else {
					// The old-password check is sent only when the stored user has a non-empty id.
					if (!StringUtil.isEmpty(userBean.getId())) {
						showLoadingDialog();
						personalLogic.confirmpwsd(PersonalModfiPswActivity.this, userBean.getId(), primaryPsw);
					}
				}
			}
			break;
		}
	}
	
	/**修改密码*/
	private void modifyPsw() {
		if (map == null) {
			map = new HashMap<>();
		}
		map.clear();
		map.put("id", userBean.getId());
		// makesurePsw is sent because judge_psw has already required it to equal the new password.
		map.put("password", makesurePsw);
		personalLogic.modify(this, map);
	}
	
	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if (ApiType.CONFIRM_PWSD == request.getApi()) {
			//原密码正确
			modifyPsw();
		} else if (ApiType.MODIFY == request.getApi()) {
			//密码修改成功 修改全局密码设置
			SMBConfig.getInstance().setDefaultPassword(makesurePsw);
			Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		dismissLoadingDialog();
		super.onResonsedError(request);
		// The base class handling runs first; after it, a CONFIRM_PWSD failure is reported as a
		// wrong old password, and other failures get no extra message here.
		if (ApiType.CONFIRM_PWSD == request.getApi()) {
			//原密码错误
			Toast.makeText(this, "您输入的原始密码错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 判断三个密码框的数据
		private boolean judge_psw(String p1, String p2, String p3, boolean noPsw) {
			// Set mode checks only the new and confirm fields, and this branch returns in every
			// case, so the old-password check below applies only in change mode.
			if (noPsw) {
				//设置密码
				if (StringUtil.isEmpty(p2) || StringUtil.isEmpty(p3)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					return false;
				} else if (!StringUtil.isEmpty(p2) && !StringUtil.isEmpty(p3)) {
					if (!p2.equals(p3)) {
						Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
						return false;
					} else if (StringUtil.isChinese(p3)) {
						Toast.makeText(this, "密码不能为汉字", Toast.LENGTH_SHORT).show();
						return false;
					} else if (p3.length() < 6 || p3.length() > 18) {
						Toast.makeText(this, "请填写6-18位的密码", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						return true;
					}
				}
			}
			if (StringUtil.isEmpty(p1) ||StringUtil.isEmpty(p2) || StringUtil.isEmpty(p3)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return false;
			} else if (!StringUtil.isEmpty(p2) && !StringUtil.isEmpty(p3)) {
				if (!p2.equals(p3)) {
					Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					return false;
				} else if (StringUtil.isChinese(p3)) {
					Toast.makeText(this, "密码不能为汉字", Toast.LENGTH_SHORT).show();
					return false;
				} else if (p3.length() < 6 || p3.length() > 18) {
					Toast.makeText(this, "请填写6-18位的密码", Toast.LENGTH_SHORT).show();
					return false;
				} else {
					return true;
				}
			}else{
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}		
		}

	@Override
	protected int getLayout() {
		return R.layout.personal_modifi_psw;
	}

}
