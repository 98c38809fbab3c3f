/*
 * Lets a logged-in user top up a wallet by entering an amount and choosing one of two payment
 * icons, then hands off to either the Alipay or the WeChat payment flow. The Alipay path requests
 * a code through execApi, receives it in onResponsed and starts AliPayAgent, whose result comes
 * back as a message to handler, which shows a success dialog. The WeChat path fetches signed
 * prepay data on a background AsyncTask and sends it through the IWXAPI created just before that
 * task starts. A "close_activity" listener, registered on create and removed in onDestroy, lets
 * other code close this page.
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.Constant;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.Des3Encrypt;
import com.telradex.shangdoor.client.model.Info;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.protocol.beans.ZfbResult;
import com.telradex.shangdoor.client.tools.Util;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.pay.AliPayAgent;
import com.telradex.shangdoor.pay.WXPayAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 *
 */
public class RechargeActivity extends BaseActivity {

	private MyTextView title_name_text;
	/**
	 * Kept so onDestroy can remove the exact listener instance that was registered.
	 */
	private MsgListener closeListener;
	private ImageView iv_zfb;
	private ImageView iv_yl;
	private AutoClearEditText et_money;
	/**
	 * Created on the WeChat path just before MyWxAsyctask runs, because its onPostExecute calls
	 * api.sendReq on this field.
	 */
	private IWXAPI api;
	//0 支付宝， 1 银联 ，2 微信
	private int index = 0; 
	@Override
	public int getLayout() {
		return R.layout.activity_recharge;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.recharge);
		iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
		setViewClick(R.id.iv_zfb);
		iv_yl = (ImageView) findViewById(R.id.iv_yl);
		setViewClick(R.id.iv_yl);
		et_money = (AutoClearEditText) findViewById(R.id.et_money);
		setViewClick(R.id.bt_sure);
		// Any "close_activity" message finishes this page with the same slide animation as back
		// and dismisses a progress dialog left open by a pending payment.
		MsgCenter.addListener(closeListener = new MsgListener() {

			@Override
			public void onMsg(Object sender, String msg, Object... arg) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				disMissDialog();
			}
		}, "close_activity");
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		// The two icons act as a toggle: each click swaps both backgrounds so only one shows as
		// selected, and index records which branch bt_sure takes.
		case R.id.iv_zfb:
			iv_zfb.setBackgroundResource(R.drawable.zfb_select);
			iv_yl.setBackgroundResource(R.drawable.cft_normal);
			index = 0;
			break;
		case R.id.iv_yl:
			iv_zfb.setBackgroundResource(R.drawable.zfb_normal);
			iv_yl.setBackgroundResource(R.drawable.cft_select);
			index = 2;
			break;
		case R.id.bt_sure:
			// 判断是否输入金额
			boolean flag = TextUtils
					.isEmpty(et_money.getText().toString().trim());
			// With no logged-in user the whole branch is skipped, with no toast and no request.
			LoginResult.UserInfo user = CTHApp.getIUserVo();
			if(user!=null){
				if (flag) {
					showToast("请输入您要充值的金额");
					return;
				} else {
					if(index == 0){
						// Amounts below 1 stop here, for example "0.5" shows a toast before any
						// request is made.
						if(Double.parseDouble(et_money.getText().toString())<1){
							showToast("最少充值一块钱");
							return;
						}
						// This dialog is dismissed in onResponsed on failure, or by handler once
						// the Alipay result arrives.
						showProgressDialog();
						RequestParams reqParams = new RequestParams();
						// The amount is not sent with this request; onResponsed reads et_money
						// again, so the text present when the response arrives is what goes to
						// AliPayAgent.
						this.execApi(ApiType.GET_ZFB_CODE,reqParams);
					}else if(index == 1){
						showToast("对不起,暂不支持银联充值");
						return;
					}else if(index==2){
						if(TextUtils.isEmpty(CTHApp.getIUserVo().id)){
							showToast("您已经掉线，请登录");
							return;
						}
						WXPayAgent wxPayAgent = new WXPayAgent(this, CTHApp.getIUserVo().id, et_money.getText().toString(), "微信支付","微信支付");
						// When isSupportWxPay is false, the toast asks the user to install WeChat
						// and no task is started.
						boolean is=wxPayAgent.isSupportWxPay();
						if(is){
							if(Double.parseDouble(et_money.getText().toString())<0.01){
								showToast("最少充值一块钱");
								return;
							}
							showProgressDialog();
							
							api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
							new MyWxAsyctask(CTHApp.getIUserVo().id,et_money.getText().toString()).execute();
							Constant.PAY_WX_TYPE = 1;
							
						}else{
							showToast("请安装微信");
							disMissDialog();
							return;
						}
					}
					
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		// Requests that did not succeed get no handling in this method.
		if (req.isSuccess()) {
			if(req.getApi()==ApiType.GET_ZFB_CODE){
				ZfbResult result = (ZfbResult) req.getData();
				// A missing or empty info string ends the flow with a failure toast.
				if("".equals(result.getInfo()) || TextUtils.isEmpty(result.getInfo())){
					disMissDialog();
					showToast("支付宝充值失败");
				}else{
					LoginResult.UserInfo user = CTHApp.getIUserVo();
					AliPayAgent alipay = new AliPayAgent(RechargeActivity.this, result.getInfo(), et_money.getText().toString(), "用户充值", "用户充值", handler);
					// The query value joins user id, amount and the returned info with '@', for
					// example user 42 and amount 10 give "42@10@" followed by the info.
					alipay.pay("https://pay.example:8888/app/smb/bill/aliPayRecharge?id="+user.id+"@"+et_money.getText().toString()+"@"+result.getInfo());
					
				}
				
				
			}else{
				disMissDialog();
				showToast("支付宝充值失败");
			}
			
		}
	}

	/**
	 * Receives AliPayAgent's outcome on the main thread; every message dismisses the progress
	 * dialog first, and only what 998 is parsed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			disMissDialog();
			switch (msg.what) {
			case 998:
				String resultStr = (String) msg.obj;
				com.telradex.shangdoor.pay.alipay.Result payResult = new com.telradex.shangdoor.pay.alipay.Result(resultStr);
				
				payResult.parseResult();
				// A status containing "9000" shows the success dialog; any other status shows the
				// failure toast.
				if (payResult.resultStatus.contains("9000")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);

					View view = LayoutInflater.from(RechargeActivity.this)
							.inflate(R.layout.show_order_submit_lay, null);
					builder.setView(view);
					MyTextView tv_tishi = (MyTextView) view
							.findViewById(R.id.tv_tishi);
					tv_tishi.setText("充值成功");
					MyTextView order_show_info = (MyTextView) view
							.findViewById(R.id.order_show_info);
					order_show_info.setText("支付宝向钱包充值了"+et_money.getText().toString()+"元");
					Button bt_pay_wait = (Button) view
							.findViewById(R.id.bt_pay_wait);
					bt_pay_wait.setVisibility(View.GONE);
					Button bt_pay_now = (Button) view
							.findViewById(R.id.bt_pay_now);
					bt_pay_now.setText("确定");
					// Confirming fires "flash_money" to MsgCenter listeners and then closes the
					// page.
					bt_pay_now.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MsgCenter.fireNull("flash_money");
							finish();
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);

						}
					});
					builder.create().show();

				} else {
					showToast("支付失败，请重新支付");
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the page finishes with the same slide animation used elsewhere;
		// other keys go to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Fetches WeChat prepay data off the main thread, then builds and sends the payment request on
	 * the main thread in onPostExecute.
	 */
	private class MyWxAsyctask extends AsyncTask<Void, Void, String> {
		
		private String userId;
		private String money;
		
		public MyWxAsyctask(String userId, String money) {
			this.userId = userId;
			this.money = money;
		}

		@Override
		protected String doInBackground(Void... params) {
			
			String url ="https://pay.example:8888/app/wx/wxappReCharge?money="+money+"&userId="+userId;
			
			Log.d(TAG, "wx_recharge_url--->"+url);
			// The response text is decoded with Des3Encrypt.decode; if decoding throws, the result
			// stays "", new JSONObject then throws, and the JSONException is only printed, so
			// nothing is sent.
			byte[] content = Util.httpGet(url);
			String text = new String(content);
			String reslut = "";
			try {
				reslut = Des3Encrypt.decode(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return reslut;
		}
		@Override
		protected void onPostExecute(String result) {
           try {
				
				JSONObject json = new JSONObject(result);
				String code = json.getString("code");
				String msg = json.getString("message");
				// Code "0" means "info" holds the prepay fields; any other code shows the server's
				// message as a toast.
				if("0".equals(code)){
					
					JSONObject jsonObject = json.getJSONObject("info");
					
					
					Info info= new Info();
					info.setNonceStr(jsonObject.getString("nonceStr"));
					info.setPrepayId(jsonObject.getString("prepayId"));
					// The key is read as "pacKage", spelled as in the response, and ends up in
					// req.packageValue.
					info.setPackageValue(jsonObject.getString("pacKage"));
					info.setTimeStamp(jsonObject.getString("timeStamp"));
					info.setSign(jsonObject.getString("sign"));

					// The parsed fields are combined with fixed app and partner ids, and
					// api.sendReq hands the request to the WeChat SDK.
					PayReq req = new PayReq();
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = "YOUR_WX_PARTNER_ID";
					req.prepayId = info.getPrepayId();
					req.nonceStr = info.getNonceStr();
					req.timeStamp = info.getTimeStamp();
					req.packageValue = info.getPackageValue();
					req.sign = info.getSign();
					req.extData = "app data";
					api.sendReq(req);
					
				}else{
					Toast.makeText(RechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the instance added in OnActCreate so later "close_activity" messages no
		// longer reach this destroyed page.
		MsgCenter.removeListener(closeListener, "close_activity");
		super.onDestroy();
	}
}
