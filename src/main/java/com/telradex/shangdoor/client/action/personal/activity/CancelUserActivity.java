/*
 * Screen that lets the signed-in user cancel their account after confirming in a dialog. Tapping
 * tv_cancelUser shows an AlertDialog that is built once. Confirming calls PersonalLogic.cancelUser
 * with the stored user's id and phone number, and the CANCEL_USER response is handled in
 * onResponsed. When the response code is "0", the saved user, password and phone are cleared and
 * the app returns to HomeActivity. Any other code only shows a failure toast.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;

/**
 * 
 * 描述：注销用户
 * 
 */
public class CancelUserActivity extends BaseActivity {

	private PersonalLogic personalLogic;

	private UserBean userBean;

	private Dialog dialog;

	@Override
	protected int getLayout() {
		return R.layout.activity_cancel_user;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("注销用户");
		setViewClick(R.id.tv_cancelUser);
		personalLogic = PersonalLogic.getInstance();
		// The user is read once here. If it is null or its id is empty, cancelUser later does
		// nothing.
		userBean = SMBConfig.getUserBean();

	}

	@Override
	protected void OnViewClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancelUser) {
			showCancelUserDialog();
		}
	}

	private void showCancelUserDialog() {
		getDialog();
		dialog.show();
	}

	private Dialog getDialog() {
		// The dialog is built on the first tap and reused afterwards, so repeated taps show the
		// same instance.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(mContext).setTitle("提示")
					.setMessage("是否注销用户?")
					.setPositiveButton("确定注销", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The outer field is named explicitly because the parameter called
							// dialog shadows it. Both refer to the dialog created here.
							CancelUserActivity.this.dialog.dismiss();
							cancelUser();
						}
					}).setNegativeButton("考虑一下", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							CancelUserActivity.this.dialog.dismiss();
						}
					}).create();
		}

		return dialog;
	}

	private void cancelUser() {
		if (userBean != null && !StringUtil.isEmpty(userBean.getId())) {
			personalLogic.cancelUser(this, userBean.getId(),
					userBean.getPhonenum());
		}
	}

	private void exit() {
		SMBConfig config = SMBConfig.getInstance();
		config.setUser(null);
		config.setDefaultPassword("");
		config.setDefaultPhone("");
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		// CLEAR_TOP brings HomeActivity back with the activities above it removed, and finish()
		// removes this screen as well. As a result, Back cannot return here after the account is
		// cancelled.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 2);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onResponsed(Request request) {
		// This runs for every response, whatever its api, so the loading dialog also closes on
		// failure.
		dismissLoadingDialog();
		if (ApiType.CANCEL_USER == request.getApi()) {
			if ("0".equals(request.getData().getCode())) {
				ToastUtil.show("注销成功");
				exit();
			} else {
				ToastUtil.show("注销失败");
			}
		}

	}

}
