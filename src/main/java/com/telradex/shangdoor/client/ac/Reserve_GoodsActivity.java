/*
 * Shows the logged-in user's coupon list and lets the user redeem an exchange code. OnActCreate
 * reads the "state" extra to choose the title, wires up the views and immediately calls getYhq,
 * which sends MYDISCOUNTCOUPON. onResponsed fills the list from that reply. A redeem click sends
 * DUIHUAN_YHQ, and its reply calls getYhq again so the new coupon appears.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.YouHuiAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.YouHuiResult;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class Reserve_GoodsActivity extends BaseActivity {
    private LinearLayout  				ll_title_left_view;
	private MyTextView title_name_text;
	private Button bt_duihua_yhq;
	private ListView my_yhq_list;
	/**
	 * Holds the "state" intent extra. Only "1" changes behaviour: it switches the title to the
	 * coupon-picking wording.
	 */
	private String state;
	private AutoClearEditText auet_duihuan_yhq;
	@Override
	public int getLayout() {
		return R.layout.activity_reservr_goods;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		state = getIntent().getStringExtra("state");
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		auet_duihuan_yhq= (AutoClearEditText) findViewById(R.id.auet_duihuan_yhq);
		bt_duihua_yhq = (Button)findViewById(R.id.bt_duihua_yhq);
		bt_duihua_yhq.setOnClickListener(this);
		// Any other value, including a missing extra, gives the "my coupons" title.
		if(!TextUtils.isEmpty(state) && "1".equals(state)){
			title_name_text.setText("选择优惠券");
		}else{
			title_name_text.setText("我的优惠券");
		}
		my_yhq_list = (ListView)findViewById(R.id.my_yhq_list);
		getYhq();
	}
	/*
	 * 查询用户优惠券
	 */
	private void getYhq()
	{
		RequestParams params = new RequestParams();
		// Without a user id no request is sent and the list stays empty; only a toast is shown.
		if(TextUtils.isEmpty(CTHApp.getIUserVo().id))
		{
			showToast("请登录");
		}else{
		params.put("userId", CTHApp.getIUserVo().id);
		execApi(ApiType.MYDISCOUNTCOUPON, params);
		showProgressDialog();
		}
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {

		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case R.id.bt_duihua_yhq:
          String exchangeCode  = auet_duihuan_yhq.getText().toString().trim();
          if(TextUtils.isEmpty(exchangeCode)){
        	  showToast("请输入兑换码");
          }else{
        	  // The trimmed code must be exactly 11 characters. For example, " 12345678901 "
        	  // passes after trimming, while "1234567890" gets the format toast before any request
        	  // is sent.
        	  if(exchangeCode.length()!=11){
        		  showToast("兑换码格式错误");
        	  }else{
        		  showProgressDialog();
        		  RequestParams params = new RequestParams();
        		  params.put("userId", CTHApp.getIUserVo().id);
        		  params.put("exchangeCode", exchangeCode);
        		  execApi(ApiType.DUIHUAN_YHQ, params);
        	  }
          }
			
			break;
		}

	}
	@Override
	public void onResponsed(Request req) {
		if(req.getApi() == ApiType.MYDISCOUNTCOUPON)
		{
			YouHuiResult youHuiResult = (YouHuiResult) req.getData();
			if(youHuiResult!=null){
					ArrayList<YouHuiResult.YouHuiBean> result = youHuiResult.info;
						// An empty list shows a toast and leaves the adapter untouched, so a list
						// set earlier stays on screen.
						if(result.size()>0){
							YouHuiAdapter yhAdapter = new YouHuiAdapter(this, result);
							my_yhq_list.setAdapter(yhAdapter);
						}else{
							showToast("您暂时还没有优惠券");
						}
			}
		}else if(req.getApi() == ApiType.DUIHUAN_YHQ)
		{
			// The redeem reply carries no list, so the coupons are fetched again to show the new
			// one.
			getYhq();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back does the same as the title back button: it finishes with the slide-out
		// animation and consumes the event.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
