/*
 * Pays for a member card through Alipay or WeChat, either recharging an existing card or buying
 * one. initData reads the card bean, the entry route and the flag from the launching Intent, then
 * shows the paid, bonus and total amounts. For Alipay, a submit first asks the server for an
 * order, with the flag choosing the recharge or buy call, and keeps the returned number and url.
 * It then requests the Alipay key; that key response starts the payment, and the payment result
 * comes back to the handler as message 998. For WeChat the request goes out directly once
 * Constant.PAY_WX_TYPE has been set from the entry route.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.AliPayBuyCradBean;
import com.telradex.shangdoor.client.action.personal.model.AliPayBuyCradResult;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.AliPayBean;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.SmbWXUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

public class PersonalRemainRechargeActivity extends BaseActivity{
	private MyTextView remain_pay, remain_give, remain_total;
	private RemainBean remainBean;
	private RadioGroup rg_pay_method;
	/**
	 * Kept in step with rg_pay_method by the listener. It starts at 0 to match the Alipay button
	 * that initView checks.
	 */
	private int payType =0;//0-zfb,1-wx
	/**
	 * Order number and url from the Alipay order response. They are kept here because the later
	 * key response, not the order response, starts the payment and needs them.
	 */
	private String url, number;
	/**
	 * Entry route from the launching Intent. Null means the screen was opened without one, and a
	 * successful payment then returns to HomeActivity.
	 */
	private SMBMobConfig.ProjectType member_enter;
	/**
	 * Receives the Alipay result string that PersonalLogic.payForZFB passes back. Only message 998
	 * is handled; any other what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 998: {
				Result result = new Result((String) msg.obj);
				result.parseResult();
				// A status containing 9000 is the only case treated as success. Anything else
				// shows the retry toast and keeps the screen open so the user can pay again.
				if (result.resultStatus.contains("9000")) {
					Toast.makeText(PersonalRemainRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// The next screen depends on the entry route. Member entry opens
					// WorkerOrderVerifyNewActivity, order entry asks Order_Logic to refresh
					// unfinished orders, and no route returns to HomeActivity with refresh set to
					// 1.
					if (!StringUtil.isEmptyObject(member_enter)) {
						if (member_enter == SMBMobConfig.ProjectType.MEMBER_PROJECT) {
							Intent intent = new Intent();
							intent.setClass(mContext, WorkerOrderVerifyNewActivity.class);
							intent.putExtra("refreshData", 0);
							startActivity(intent);
						} else if (member_enter == SMBMobConfig.ProjectType.ORDER_PROJECT){
							Order_Logic.getInstance().go_refresh_unfinishOrder(PersonalRemainRechargeActivity.this, true);
						}
					}else {
						Intent intent = new Intent();
						intent.setClass(PersonalRemainRechargeActivity.this, HomeActivity.class);
						// CLEAR_TOP removes the screens above an existing HomeActivity instead of
						// stacking a new one on top.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("refresh", 1);
						startActivity(intent);
					}
					// Runs on every success path. That includes an entry route that is neither
					// member nor order, where nothing else happens before the screen closes.
					finish();
				} else {
					Toast.makeText(PersonalRemainRechargeActivity.this, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
				}
			}
			}
		}
	};
	/**
	 * Chooses recharge ("rechargecard") or purchase ("buycard"). initData replaces this default
	 * with the Intent extra.
	 */
	private String flag="rechargecard";

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the text views that
		// initView finds.
		initView();
		initData();
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_remain_recharge;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("会员卡充值");
		remain_pay = (MyTextView) findViewById(R.id.remain_pay);
		remain_give = (MyTextView) findViewById(R.id.remain_give);
		remain_total = (MyTextView) findViewById(R.id.remain_total);
		rg_pay_method = (RadioGroup) findViewById(R.id.rg_pay_method);
		RadioButton rb_wx = (RadioButton) findViewById(R.id.rb_wx);
		RadioButton rb_zfb = (RadioButton) findViewById(R.id.rb_zfb);
		setRadioIcon(rb_wx, R.drawable.wx_icon);
		setRadioIcon(rb_zfb, R.drawable.zfb_icon);
		// Checked here, before initListener attaches the listener, so the callback does not fire
		// and payType keeps its default of 0.
		rg_pay_method.check(R.id.rb_zfb);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		remainBean = (RemainBean) intent.getSerializableExtra("remainBean");
		member_enter = (SMBMobConfig.ProjectType) intent.getSerializableExtra("project_entry_way");
		flag = intent.getStringExtra("flag");
		remain_pay.setText("支付总额：" + StringUtil.subStringNoRadix(remainBean.getCardMoney()) + "元");
		remain_give.setText("赠送金额：" + StringUtil.subStringNoRadix(remainBean.getCardExtendMoney()) + "元");
		// The total is the sum of both amounts as doubles. For example, 100 and 20 give 120.0, and
		// ""+all yields "120.0" before StringUtil.replaceZero formats it.
		double all =Double.parseDouble(StringUtil.subStringNoRadix(remainBean.getCardMoney()))+Double.parseDouble(StringUtil.subStringNoRadix((remainBean.getCardExtendMoney())))	;
		remain_total.setText("充值总额："+StringUtil.replaceZero(""+all)+"元");
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.remain_pay_submit);
		rg_pay_method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_wx:
					payType = 1;
					break;
				case R.id.rb_zfb:
					payType = 0;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.remain_pay_submit:
			goPay();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a loading dialog that is still showing when the user comes back. The WeChat
		// request and the Alipay key step both show a dialog that onResponsed never closes.
		dismissLoadingDialog();
	}

	@Override
	protected void onResponsed(Request request) {
		// Failed requests are ignored. The two Alipay order calls are handled alike and differ
		// only in which flag sent them.
		if (request.isSuccess()) {
			if (ApiType.RECHARGE_CAR_ZHIFUBAO == request.getApi()) {
				dismissLoadingDialog();
				if (!request.isDataNull()) {
					AliPayBuyCradResult aliPayBeanResult = (AliPayBuyCradResult) request.getData();
					AliPayBuyCradBean aliPayBean = aliPayBeanResult.getInfo();
					if (aliPayBean != null) {
						// Stores number and url before payForZFB so the GET_ALIPAYKEY branch can
						// pass them on.
						number = aliPayBean.getNumber();
						url = aliPayBean.getUrl();
						payForZFB(aliPayBean.getNumber(), aliPayBean.getUrl());
					} else {
						Toast.makeText(this, "充值出现异常,请重新支付", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (ApiType.BUY_CAR_ZHIFUBAO == request.getApi()) {
				dismissLoadingDialog();
				if (!request.isDataNull()) {
					AliPayBuyCradResult aliPayBeanResult = (AliPayBuyCradResult) request.getData();
					AliPayBuyCradBean aliPayBean = aliPayBeanResult.getInfo();
					if (aliPayBean != null) {
						number = aliPayBean.getNumber();
						url = aliPayBean.getUrl();
						payForZFB(aliPayBean.getNumber(), aliPayBean.getUrl());
					} else {
						Toast.makeText(this, "充值出现异常,请重新支付", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (request.getApi() == ApiType.GET_ALIPAYKEY) {
				if (!request.isDataNull()) {
					if (!request.isDataNull()) {
						AliPayBeanResult aliPayBeanResult = (AliPayBeanResult) request.getData();
						AliPayBean aliPayBean = aliPayBeanResult.getInfo();
						if (aliPayBean != null) {
							String partnerId = aliPayBean.getPartner();
							String seller = aliPayBean.getSeller();
							String rsa_private_key = aliPayBean.getRsa_private_key();
							if (!StringUtil.isEmpty(partnerId) && !StringUtil.isEmpty(seller) && !StringUtil.isEmpty(rsa_private_key)) {
								PersonalLogic.getInstance().payForZFB(this, partnerId, seller, rsa_private_key, number, remainBean.getCardMoney(), remainBean.getCardName(), url, handler);
							} else {
								Toast.makeText(this, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Dispatches on payType. Any value other than 0 or 1 does nothing.
	 */
	private void goPay() {
		switch (payType) {
		case 0:
			getAliPayBugCradData();
			break;
		case 1:
			payForWX();
			break;
		}
	}

	/**
	 * First Alipay step: shows the loading dialog and sends the order request. Recharge sends the
	 * card id; buy sends the card money passed through StringUtil.replaceZero.
	 */
	private void getAliPayBugCradData() {
		if (isGetRemain()) {
			showLoadingDialog();
			String userId = SMBConfig.getUserBean().getId();
			if (flag.equals("rechargecard")) {
				PersonalLogic.getInstance().getAliPayBugCradData(this, userId, remainBean.getId());
			} else if (flag.equals("buycard")) {
				PersonalLogic.getInstance().getAliPayBugCrad(this, userId, StringUtil.replaceZero(remainBean.getCardMoney()));
			}
		}
	}

	/**
	 * Requests the payment key; the response is handled in onResponsed using the stored number and
	 * url.
	 */
	private void payForZFB(String number, String url2) {
		if (isGetRemain()) {
			showLoadingDialog();
			WorkerLogic.getInstance().getAliPayKey(this);
		}
	}

	/**
	 * Needs WeChat installed, otherwise only a toast is shown. PAY_WX_TYPE is set from the entry
	 * route before the request: member gives 4, order gives 0, none gives 2, and any other route
	 * leaves it unchanged.
	 */
	private void payForWX() {
		if (isGetRemain()) {
			if (SmbWXUtil.isSupportWX(this)) {
				if (!StringUtil.isEmptyObject(member_enter)) {
					if (member_enter == SMBMobConfig.ProjectType.MEMBER_PROJECT) {
						Constant.PAY_WX_TYPE = 4;
					} else if (member_enter == SMBMobConfig.ProjectType.ORDER_PROJECT) {
						Constant.PAY_WX_TYPE = 0;
					}
				} else {
					Constant.PAY_WX_TYPE = 2;
				}

				String userId = SMBConfig.getUserBean().getId();
				showLoadingDialog();
				if (flag.equals("rechargecard")) {
					PersonalLogic.getInstance().payForWX(this, userId, remainBean.getId());
				} else if (flag.equals("buycard")) {
					PersonalLogic.getInstance().buyForWX(this, userId, StringUtil.replaceZero(remainBean.getCardMoney()));
				}
			} else {
				Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Guard used by every pay path. With no card bean from the Intent it shows a toast and no
	 * request is sent.
	 */
	private boolean isGetRemain() {
	    	if (remainBean == null) {
				Toast.makeText(mContext, "获取会员卡信息失败,请重新选择会员卡", Toast.LENGTH_SHORT).show();
	    		return false;
	    	}
	    	return true;
	    }

	/**
	 * 给radioButton左边加图标
	 * 
	 * @param rb
	 * @param imageId
	 */
	private void setRadioIcon(RadioButton rb, int imageId) {
		// setCompoundDrawables uses each drawable's own bounds, so both are sized to 30 dp first.
		// The icon goes on the left and selector_worker_pro on the right.
		int dp_33 = ApkUtil.dip2px(30);
		Drawable drawable = mContext.getResources().getDrawable(imageId);
		Drawable drawableBg = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
		drawable.setBounds(0, 0, dp_33, dp_33);
		drawableBg.setBounds(0, 0, dp_33, dp_33);
		rb.setCompoundDrawables(drawable, null, drawableBg, null);
	}

}
