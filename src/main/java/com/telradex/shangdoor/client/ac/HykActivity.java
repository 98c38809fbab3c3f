/*
 * Shows the membership card list and the user's card balance, and opens the purchase screen for a
 * tapped card along with that balance. OnActCreate sends the list and balance requests together. A
 * MsgCenter message "flash_hyk_money" asks for the balance again until onDestroy removes the
 * listener. onResponsed dismisses the dialog, ignores failed replies and handles each reply by
 * ApiType. The balance is kept only as the text of hyk_money, which the item click later parses
 * back.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.HykAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.HykBanlaceBean;
import com.telradex.shangdoor.client.protocol.beans.HykBanlaceResult;
import com.telradex.shangdoor.client.protocol.beans.HykBean;
import com.telradex.shangdoor.client.protocol.beans.HykResult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 会员卡界面
 * 
 */
public class HykActivity extends BaseActivity {
//	会员卡返回事件，点击事件，会员卡列表，会员卡金额
	private LinearLayout ll_title_left_view,ll_huk_infor;
	/**
	 * Held in a field so onDestroy can remove the same listener instance.
	 */
	private MsgListener refreshListener;
	private ListView hyk_list;
	private MyTextView hyk_money;
	@Override
	public int getLayout() {
		return R.layout.huiyuan_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
		// The two replies may arrive in either order, so a tap before the balance reply reads
		// whatever text hyk_money holds at that moment.
		getHykData();
		getHykMoney();
		MsgCenter.addListener(refreshListener = new MsgListener() {
			
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				getHykMoney();
			}
		},"flash_hyk_money");
	}

	/**
	 * 获取会员卡金额
	 */
	private void getHykMoney() {
		RequestParams params = new RequestParams();
		// The balance is per user, so the logged-in user's id is sent, while the list request
		// carries no parameters.
		params.put("userId", CTHApp.getIUserVo().id);
		execApi(ApiType.GET_YHK_BANACE_MONEY, params);
		showProgressDialog();
	}

	/**
	 * 获取会员卡列表数据
	 */
	private void getHykData() {
		RequestParams params = new RequestParams();
		execApi(ApiType.GET_YHK_LIST, params);
		showProgressDialog();
		
	}

	private void initView() {
		setTitle("会员卡");
		hyk_list = (ListView) findViewById(R.id.hyk_list);
		hyk_money = (MyTextView) findViewById(R.id.hyk_money);
		ll_huk_infor = (LinearLayout) findViewById(R.id.ll_huk_infor);
		setViewClick(R.id.ll_huk_infor);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		
	}

//	点击事件，会员卡说明，返回
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_huk_infor:
			startActivity(Hyk_Infor_Activity.class);
			break;
		case R.id.ll_title_left_view:
			finish();
		    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;

		}
	}

	@Override
	public void onResponsed(Request req) {
		// Dismissed on every reply, including failed ones, before the success check.
		disMissDialog();
		if(req.isSuccess()){
			if(ApiType.GET_YHK_LIST == req.getApi()){
				HykResult hykResult = (HykResult) req.getData();
				// These early returns leave any earlier list adapter in place.
				if(hykResult==null||"".equals(hykResult)){
					return;
				}
				if(hykResult.getInfo()==null||"".equals(hykResult.getInfo())){
					return;
				}
				final ArrayList<HykBean> hykBeans = hykResult.getInfo();
				if(hykBeans.size() >= 0){
					// Each list reply sets a new adapter and click listener, replacing the earlier
					// ones.
					HykAdapter adapter = new HykAdapter(this,hykBeans);
					hyk_list.setAdapter(adapter);
					hyk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(HykActivity.this,BuyHykActivity.class);
							String banlanceInfo = hyk_money.getText().toString();
							// 余额文本不含“元”时（如为空）直接使用原文本
							int unitIndex = banlanceInfo.indexOf("元");
							// For example, "120.50元" becomes "120.50", and "0元" becomes "0".
							String banlance = unitIndex < 0 ? banlanceInfo : banlanceInfo.substring(0, unitIndex);
							intent.putExtra("banlance", banlance);
							Bundle bundle = new Bundle();
							// The card goes into a nested Bundle under "bundle", so the purchase
							// screen must read that bundle first and then the "hukbean" key.
							bundle.putSerializable("hukbean", (Serializable) hykBeans.get(position));
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
					});
				}
			}else if(ApiType.GET_YHK_BANACE_MONEY == req.getApi()){
				HykBanlaceResult hykBanlaceResult = (HykBanlaceResult) req.getData();
				// Missing balance info shows "0元", while a present bean with an empty cardMoney
				// shows empty text instead.
				if(hykBanlaceResult.getInfo()==null||"".equals(hykBanlaceResult.getInfo())){
					hyk_money.setText("0元");
					return;
				}
				HykBanlaceBean banlaceBean = hykBanlaceResult.getInfo();
				// The unit 元 added here is stripped again in the item click before the balance is
				// passed on.
				hyk_money.setText(TextUtils.isEmpty(banlaceBean.getCardMoney())?"":banlaceBean.getCardMoney()+"元");
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops later "flash_hyk_money" messages from sending requests for a
		// destroyed screen.
		MsgCenter.removeListener(refreshListener, "flash_hyk_money");
		super.onDestroy();
	}
}
