/*
 * Displays a worker's name and qualification image, both taken from intent extras, together with a
 * fixed company certificate image that Glide loads from a constant address. It sends no requests
 * and has no click behaviour.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

/**
 * 师傅证件页面
 * 
 */
public class WorkerCertActivity extends BaseActivity {

	private TextView tv_worker_name;
	private ImageView iv_worker_cert;
	private ImageView iv_company_cert;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("资质信息");

		String worker_name = getIntent().getStringExtra("worker_name");
		String worker_cert_img = getIntent().getStringExtra("worker_cert_img");

		tv_worker_name = (TextView) findViewById(R.id.tv_worker_name);
		iv_worker_cert = (ImageView) findViewById(R.id.iv_worker_cert);
		iv_company_cert = (ImageView) findViewById(R.id.iv_company_cert);

		tv_worker_name.setText(worker_name);
		// Glide loads the images asynchronously and ties each load to this activity's lifecycle
		// through with(this).
		Glide.with(this).load(worker_cert_img).into(iv_worker_cert);
		Glide.with(this).load("https://img.example/yyzz.jpg").into(iv_company_cert);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume dismisses any loading dialog, although this screen itself starts no request.
		dismissLoadingDialog();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_worker_cert;
	}
}
