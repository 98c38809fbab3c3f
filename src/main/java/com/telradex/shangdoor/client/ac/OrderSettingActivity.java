/*
 * Lists the user's saved common addresses, at most five. Add_BaiDu_addressActivity is opened to
 * add one (extra "add_flag") or to edit the tapped one (the bean as Serializable "placename"). The
 * list is fetched with COMMON_PACLE for the current user id. It is fetched again whenever a
 * "refresh" broadcast arrives while the receiver is registered.
 */
package com.telradex.shangdoor.client.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.telradex.shangdoor.client.adapter.CommonAddress_adapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 常用地点设置界面
 * */
public class OrderSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private LinearLayout ll_title_left_view; // 返回箭头
	/**
	 * Null until the first COMMON_PACLE reply. Each reply then replaces it with a new list, and
	 * the adapter wraps that same list.
	 */
	private ArrayList<Common_PalceResult.Common_PalceBean> commonData;
	private ListView address_list;
	private MyTextView title_name_text; //标题
	private MyTextView title_right_text; //编辑
	@Override
	public int getLayout() {
		return R.layout.activity_ordersetting;
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText("常用地址");
		setViewClick(R.id.bt_add_address);
		address_list = (ListView) findViewById(R.id.address_list);
		View view = LayoutInflater.from(this).inflate(R.layout.add_address_bt, null);
		ImageView bt_add_address = (ImageView)view.findViewById(R.id.bt_add_address);
		// The add button sits in a separately inflated footer, so its click listener is set on
		// that view and routes to OnViewClick through this activity.
		bt_add_address.setOnClickListener(this);
		// The footer adds one row at position commonData.size(), after the addresses, which is why
		// onItemClick checks the bounds.
		address_list.addFooterView(view);
		getCommonPlace();
		
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
	}
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			// On Android 13 and later registerReceiver needs an export flag. RECEIVER_NOT_EXPORTED
			// keeps other apps' broadcasts from reaching this receiver.
			registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}
	
	
	private void getCommonPlace() {
		RequestParams params = new RequestParams();
		params.put("userId", CTHApp.getIUserVo().id);
		execApi(ApiType.COMMON_PACLE, params);
		showProgressDialog();
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add_address:
			// Adding is allowed only below five entries. With five, the button just shows a toast
			// telling the user to delete one first.
			if(commonData.size()<5){
				Intent intent = new Intent(OrderSettingActivity.this, Add_BaiDu_addressActivity.class);
				intent.putExtra("add_flag", "add_flag");
				startActivity(intent);
			}else{
				showToast("常用地址最多为5个，请删除后再添加！");
			}
			break;
		// 返回箭头
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
	}
	
	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.COMMON_PACLE) {
			// Empties the previous list before it is replaced, so the old adapter no longer holds
			// stale rows.
			if (commonData != null && commonData.size() > 0) {
				commonData.clear();
			}
			Common_PalceResult common_PalceResult = (Common_PalceResult) req.getData();
			// A null info becomes an empty list, so size checks and the adapter always get a
			// non-null list.
			commonData = common_PalceResult.info != null ? common_PalceResult.info : new ArrayList<Common_PalceResult.Common_PalceBean>();
			CommonAddress_adapter commonAddress_adapter = new CommonAddress_adapter(this, commonData);
			address_list.setAdapter(commonAddress_adapter);
			commonAddress_adapter.notifyDataSetChanged();
			address_list.setOnItemClickListener(this);
			disMissDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume.
		unregisterReceiver(broadcastReceiver);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With three addresses, positions 0 to 2 open the editor and position 3, the footer, is
		// skipped here.
		if(position<commonData.size()){
			 // 那一项数据传过去
			 Intent intent = new Intent(OrderSettingActivity.this, Add_BaiDu_addressActivity.class);
			 Bundle bundle = new Bundle();
			 bundle.putSerializable("placename", commonData.get(position));
			 intent.putExtras(bundle);
			 startActivity(intent);
		 }
	}
	
	
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh".equals(intent.getAction())) {
            	//重新刷新常用地点
            	getCommonPlace();
            }
        }
    };
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
