/*
 * Static page that shows the title and the version name from ApkUtil.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 关于我们: 应用名称与版本号.
 */
public class PersonalAboutUsActivity extends BaseActivity {

	@Override
	protected int getLayout() {
		return R.layout.personal_about_us;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("关于我们");
		MyTextView version_code = (MyTextView) findViewById(R.id.version_code);
		version_code.setText("版本号：V" + ApkUtil.getVersionName());
	}

	/**
	 * No views are registered for clicks and no requests are sent, so both handlers stay empty.
	 */
	@Override
	protected void OnViewClick(View v) {

	}

	@Override
	protected void onResponsed(Request request) {

	}
}
