/*
 * Lists the user's saved addresses and returns the tapped one to the caller: onItemClick puts the
 * chosen bean in the result under code 500 and finishes. Addresses are fetched with COMMON_PACLE
 * in OnActCreate and again whenever a "fresh_address" broadcast arrives, each reply building a new
 * adapter over placeData. Two add buttons, one in the layout and one as the list footer, open the
 * address-adding screen while fewer than 5 addresses exist. The receiver is registered in onResume
 * and unregistered in onDestroy.
 */
package com.telradex.shangdoor.client.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.MyCommonPlaceAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class MyCommonPlaceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LinearLayout ll_title_left_view;

	private ImageView bt_add_address_now;
	private MyTextView title_name_text;
	private MyTextView title_right_text;

	private ListView address_list;
	/*************** 用户地址 ************************/
 
	private ArrayList<Common_PalceResult.Common_PalceBean> placeData;
	/**
	 * Refetches the list on "fresh_address" so addresses added or changed elsewhere appear without
	 * reopening the screen.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("fresh_address".equals(action)) {
				getMyPlaceData();
			}
		}
	};
	private String my_address;
	private String address_flag;
	private String get_address;

	@Override
	public int getLayout() {
		return R.layout.activity_ordersetting;
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fresh_address");
		// From TIRAMISU the overload with a flag is available; RECEIVER_NOT_EXPORTED keeps other
		// apps from delivering broadcasts to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		address_flag = getIntent().getStringExtra("address_flag");
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		bt_add_address_now = (ImageView) findViewById(R.id.bt_add_address_now);
		bt_add_address_now.setOnClickListener(this);
		/***************标题设置 *****************/
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText("选择地址");
		setViewClick(R.id.title_right_text);
		/***************用户地址**********************/
		address_list = (ListView) findViewById(R.id.address_list);
		View view2 = LayoutInflater.from(this).inflate(R.layout.add_address_bt,
				null);
		ImageView bt_add_address = (ImageView) view2
				.findViewById(R.id.bt_add_address);
		bt_add_address.setOnClickListener(this);
		// The footer is added before onResponsed calls setAdapter; older platform versions accept
		// a footer only before an adapter is set.
		address_list.addFooterView(view2);
		address_list.setOnItemClickListener(this);
		getMyPlaceData();
	}

	/******************** 获取地址 ********************/
	private void getMyPlaceData() {
		RequestParams params = new RequestParams();
		params.put("userId", CTHApp.getIUserVo().id);
		execApi(ApiType.COMMON_PACLE, params);
		// The dialog is dismissed in onResponsed when the reply arrives.
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {

		// Both add buttons share this branch.
		case R.id.bt_add_address_now:
		case R.id.bt_add_address:
			// placeData is null until a reply with a list arrives; in that case the add screen
			// opens with no limit check.
			if (placeData != null) {
				// Once a list is known, the layout button is hidden and only the footer button
				// remains; with 4 addresses the add screen opens, with 5 the toast shows.
				bt_add_address_now.setVisibility(View.GONE);
				if (placeData.size() < 5) {
					Intent intent = new Intent(MyCommonPlaceActivity.this,
							Add_BaiDu_addressActivity.class);
					intent.putExtra("add_flag", "no_address");
					startActivity(intent);
				} else {
					showToast("最多能添加5个地址");
				}
			} else {
				Intent intent = new Intent(MyCommonPlaceActivity.this,
						Add_BaiDu_addressActivity.class);
				intent.putExtra("add_flag", "no_address");
				startActivity(intent);
			}
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// 常用地址
		if (req.getApi() == ApiType.COMMON_PACLE) {
			Common_PalceResult common_PalceResult = (Common_PalceResult) req
					.getData();
			// A null info shows a toast and keeps any list already shown.
			if (common_PalceResult.info != null
					&& common_PalceResult.info.size() >= 0) {
				// Each reply replaces the list and builds a new adapter over it.
				placeData = common_PalceResult.info;
				MyCommonPlaceAdapter adapter = new MyCommonPlaceAdapter(this,
						placeData);
				address_list.setAdapter(adapter);
			} else {
				showToast("没有常用地址请添加");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onResume.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits at index placeData.size(), so with 3 addresses rows 0 to 2 return a
		// result and a footer tap at 3 does nothing here.
		if(position < placeData.size()){
			Common_PalceResult.Common_PalceBean common_PalceBean = placeData.get(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("common_PalceBean",common_PalceBean);
			intent.putExtras(bundle);
			// The caller matches this code 500 to read the "common_PalceBean" extra.
			setResult(500, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes without setResult, so the caller gets RESULT_CANCELED and no address.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
