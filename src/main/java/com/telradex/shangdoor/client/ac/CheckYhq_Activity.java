/*
 * Asks the server for the coupons that apply to an order of the given amount and start time, lists
 * them, and returns the one the user taps to the caller. OnActCreate hides the coupon header and
 * the empty view and starts the request. onResponsed then fills the list, adds a footer button and
 * wires item taps to setResult. The caller reads the chosen coupon from the "yhq" extra under
 * result code 500.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.YouHuiAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.YouHuiResult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class CheckYhq_Activity extends BaseActivity {

	private MyTextView title_name_text;
	private LinearLayout ll_title_left_view;
	private LinearLayout ll_yhq;
	private ListView my_yhq_list;
	private RelativeLayout ll_kong;

	@Override
	public int getLayout() {
		return R.layout.activity_reservr_goods;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		
		title_name_text.setText("选择优惠券");
		
		ll_yhq=(LinearLayout) findViewById(R.id.ll_yhq);
		// The header and the empty-state view both start hidden, and the empty view is shown only
		// when the response carries no list.
		ll_yhq.setVisibility(View.GONE);
		
		my_yhq_list=(ListView) findViewById(R.id.my_yhq_list);
		
		ll_kong=(RelativeLayout) findViewById(R.id.ll_kong);
		ll_kong.setVisibility(View.GONE);
		
		initData();
	}

	private void initData() {

		// Both extras go to the server as given, so the caller must supply them.
		String money=getIntent().getStringExtra("money");
		String startOrderTime=getIntent().getStringExtra("startOrderTime");
		
		RequestParams params=new RequestParams();
		params.put("userId", CTHApp.getIUserVo().id);
		params.put("money", money);
		params.put("startOrderTime", startOrderTime);
		
		execApi(ApiType.CHECK_BEST_YHQ, params);
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// 点击back
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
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

	@Override
	public void onResponsed(Request req) {
		
		// The dialog is dismissed for every response, including failures.
		disMissDialog();
		if (req.getApi()==ApiType.CHECK_BEST_YHQ) {
			YouHuiResult youHuiResult=(YouHuiResult) req.getData();
			
		   // Any non-null list, even an empty one, takes this branch; only a null info shows the
		   // empty view.
		   if(youHuiResult.info!=null&&youHuiResult.info.size()>=0){  
			   
		   
			 View view=LayoutInflater.from(this).inflate(R.layout.submit_bt, null);
				
				Button show_my_youhui=(Button) view.findViewById(R.id.show_my_youhui);
				
				show_my_youhui.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							// The footer button opens Reserve_GoodsActivity without closing this
							// screen or returning a coupon.
							startActivity(Reserve_GoodsActivity.class);
					}
				});
				
				my_yhq_list.addFooterView(view);	
					
			   
			   ArrayList<YouHuiResult.YouHuiBean> result=youHuiResult.info;
			   
			   YouHuiAdapter yhAdapter=new YouHuiAdapter(this, result);
			   
			   my_yhq_list.setAdapter(yhAdapter);
			   
			   my_yhq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Coupon rows keep positions equal to their index in result because the list
					// has no header view.
					YouHuiResult.YouHuiBean  youHuiBean= result.get(position); 
					Intent data = new Intent();
					data.putExtra("yhq", youHuiBean);
					// The caller receives result code 500 with the coupon under "yhq" once finish
					// returns to it.
					setResult(500, data);
					CheckYhq_Activity.this.finish();
					
					
				}
			});   
			   
		   }else{
			   my_yhq_list.setVisibility(View.GONE);
			   ll_kong.setVisibility(View.VISIBLE);
		   }
			
		}
		
		
		
		
	}
	
	

}
