/*
 * Runs the membership card top-up screen. It reads the current balance and a HykBean from the
 * intent, shows the amount paid, the bonus and the balance after payment, and lets the radio group
 * choose Alipay (pay_way 0) or WeChat (pay_way 1). The pay button then starts one of two paths.
 * For Alipay, execApi creates an order, onResponsed hands it to AliPayAgent, and the result comes
 * back through handler. For WeChat, MyWxAsyctask fetches and decrypts the prepay fields and sends
 * a PayReq through api. The listener added under "close_up" in OnActCreate is removed in
 * onDestroy.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.telradex.shangdoor.client.protocol.beans.ForBackBean;
import com.telradex.shangdoor.client.protocol.beans.ForBackResult;
import com.telradex.shangdoor.client.protocol.beans.HykBean;
import com.telradex.shangdoor.client.tools.Util;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.pay.AliPayAgent;
import com.telradex.shangdoor.pay.WXPayAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own radio group listener, so onCheckedChanged keeps pay_way in step with the
 * checked button.
 */
public class BuyHykActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	
	
	private RadioGroup check_group;
	/**
	 * Kept in a field so onDestroy can remove this same listener instance.
	 */
	private MsgListener closeListener;
	private Button bt_pay_card;
	
	/**
	 * 付款方式   0 ---支付宝       1---微信 
	 */
	private int pay_way=0;
	private RadioButton rb_wx;
	private RadioButton rb_zhifubao;
	/**
	 * Created only when WeChat pay is chosen and supported; MyWxAsyctask.onPostExecute sends the
	 * request through it.
	 */
	private IWXAPI api;
	
	private HykBean hykBean;
	/**
	 * Copied from hykBean when the pay button is pressed; both the Alipay amount and the success
	 * dialog text read it afterwards.
	 */
	private String cardMoney;
	/**
	 * 支付后的余额
	 */
	private MyTextView tv_total_money;
	/**
	 * 支付的金额
	 */
	private MyTextView tv_buy_money;
	/**
	 * 赠送的金额
	 */
	private MyTextView tv_send_money;
	private LinearLayout ll_title_left_view;
	


	@Override
	public int getLayout() {
		return R.layout.buy_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
		initView();
		setData();
		
		// Any MsgCenter message "close_up" closes this screen with the same slide animation as the
		// back key.
		MsgCenter.addListener(closeListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		}, "close_up");

	}

	private void setData() {
		
		String banlance=getIntent().getStringExtra("banlance");
		
		// The "banlance" extra must hold a number, because it is parsed directly.
		double banlande=Double.parseDouble(banlance);
		
		hykBean=(HykBean) getIntent().getBundleExtra("bundle").getSerializable("hukbean");
		
		if(hykBean!=null){
			tv_buy_money.setText(TextUtils.isEmpty(hykBean.getCardMoney())?"":"支付金额："+hykBean.getCardMoney()+"元");
			tv_send_money.setText(TextUtils.isEmpty(hykBean.getCardExtendMoney())?"":"赠送金额："+hykBean.getCardExtendMoney()+"元");
			
			// An empty amount counts as 0 so the total can still be computed. For example, balance
			// 50, card money 100 and extend money 20 give "支付后余额：170.0" through double addition.
			double buy_money=Double.parseDouble(TextUtils.isEmpty(hykBean.getCardMoney())?"0":hykBean.getCardMoney());
			double sen_money=Double.parseDouble(TextUtils.isEmpty(hykBean.getCardExtendMoney())?"0":hykBean.getCardExtendMoney());
			
			tv_total_money.setText("支付后余额："+(banlande+buy_money+sen_money));
			
		}
		
	}

	private void initView() {
		setTitle("会员卡充值");
		
		tv_buy_money = (MyTextView) findViewById(R.id.tv_buy_money);
		tv_send_money = (MyTextView) findViewById(R.id.tv_send_money);
		tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
		
		rb_wx=(RadioButton) findViewById(R.id.rb_wx);
				
		rb_zhifubao=(RadioButton) findViewById(R.id.rb_zhifubao);
		
		check_group=(RadioGroup) findViewById(R.id.check_group);
		check_group.setOnCheckedChangeListener(this);
		
		bt_pay_card=(Button) findViewById(R.id.bt_pay_card);
		// Both clickable views are registered here; their ids are the cases handled in
		// OnViewClick.
		setViewClick(R.id.bt_pay_card);
		
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		
	}

	@Override
	public void OnViewClick(View v) {
		
		switch (v.getId()) {
		
		/**
		 * 支付按钮
		 */
		case  R.id.bt_pay_card:
			// Captured before the asynchronous pay flow starts, so onResponsed and the handler use
			// the amount of the card being bought.
			cardMoney=hykBean.getCardMoney();
			switch (pay_way) {
			case 0:
				RequestParams params=new RequestParams();
				params.put("userId",CTHApp.getIUserVo().id);
				params.put("cardId",hykBean.getId());
				// The server creates the Alipay order; its number and url arrive later in
				// onResponsed.
				execApi(ApiType.BUY_CAR_ZHIFUBAO, params);
				showProgressDialog();
				
				break;

			case 1:
				// This agent is used only for the isSupportWxPay check; the order parameters come
				// from MyWxAsyctask.
				WXPayAgent wxPayAgent = new WXPayAgent(BuyHykActivity.this,CTHApp.getIUserVo().id,"0.1","微信购卡","微信购卡");
				boolean supportWxPay=wxPayAgent.isSupportWxPay();
				
				if(supportWxPay){
					showProgressDialog();
					// api must exist before the task starts, since onPostExecute uses it.
					api = WXAPIFactory.createWXAPI(BuyHykActivity.this,"YOUR_WX_APP_ID");
					 
					new MyWxAsyctask(CTHApp.getIUserVo().id, hykBean.getId()).execute();
					// Stores 2 in the shared static Constant.PAY_WX_TYPE once the task has been
					// started.
					Constant.PAY_WX_TYPE=2;
				}else{
					showToast("请安装微信");
					disMissDialog();
				}
				
				break;

			}
			
			
			
			break;

		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		
	}
	
	
	@Override
	public void onResponsed(Request req) {
		
		// Only successful BUY_CAR_ZHIFUBAO responses are acted on; failures and other api types do
		// nothing here.
		if(req.isSuccess()){
			
			if (ApiType.BUY_CAR_ZHIFUBAO==req.getApi()) {
				
				 ForBackResult forBackResult=(ForBackResult) req.getData();
				 
				 ForBackBean forBackBean= forBackResult.getInfo();
				 
				 String number=forBackBean.getNumber();
				 String url=forBackBean.getUrl();
				 
				 // The handler is passed so that the Alipay result comes back to handleMessage on
				 // the UI thread.
				 AliPayAgent alipay = new AliPayAgent(BuyHykActivity.this, number, cardMoney, "购买会员卡","购买会员卡",handler);
				 alipay.pay(url);
			}
			
		}
		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide animation as the title bar's left view and consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Other ids leave pay_way unchanged. The default of 0 means Alipay until a button changes
		// it.
		switch (checkedId) {
		case R.id.rb_zhifubao:
			pay_way=0;
			break;
		case R.id.rb_wx:
			pay_way=1;
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every message, whatever its what value.
			disMissDialog();
			switch (msg.what) {
			// 支付宝支付结果
			case 998:
				String res = (String) msg.obj;
				com.telradex.shangdoor.pay.alipay.Result result = new com.telradex.shangdoor.pay.alipay.Result(res);
				result.parseResult();

				// Success needs the parsed resultStatus to contain "9000"; any other status shows
				// the retry toast.
				if (result.resultStatus.contains("9000")) {
					
					disMissDialog();
					
					AlertDialog.Builder builder=new AlertDialog.Builder(BuyHykActivity.this);
					
					View view=LayoutInflater.from(BuyHykActivity.this).inflate(R.layout.show_order_submit_lay, null);
					
					builder.setView(view);
					
					MyTextView tv_tishi=(MyTextView) view.findViewById(R.id.tv_tishi);
					tv_tishi.setText("购买成功");
					
					MyTextView order_show_info=(MyTextView) view.findViewById(R.id.order_show_info);
					
					order_show_info.setText("你向会员卡充值了"+cardMoney+"元。");
					
					Button bt_pay_wait=(Button) view.findViewById(R.id.bt_pay_wait);
					bt_pay_wait.setVisibility(View.GONE);
					
					Button bt_pay_now=(Button) view.findViewById(R.id.bt_pay_now);
					bt_pay_now.setText("确定");
					
					bt_pay_now.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Fires "flash_hyk_money" with no arguments to MsgCenter listeners
							// before this screen closes.
							MsgCenter.fireNull("flash_hyk_money");
							finish();
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					});
					
					builder.create().show();
					
				} else {
					showToast("支付失败，请重新支付");
				}
				break;
			}
			
		}

	};
	
	
	/**
	 * Does the HTTP GET and 3DES decode in doInBackground, then parses the JSON and sends the pay
	 * request in onPostExecute on the UI thread.
	 */
	private  class MyWxAsyctask extends AsyncTask<Void, Void, String>{
		
		private String userId;
		private String cardId;
		
		public MyWxAsyctask(String userId,String cardId){
			 this.userId=userId;
			 this.cardId=cardId;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String url = "https://pay.example:8888/app/wx/wxappBugCrad?userId="+this.userId+"&cardId="+this.cardId;
			   
			Log.d(TAG, "wx_recharge_url--->"+url); 
			byte[] httpGet = Util.httpGet(url);
			
			// The response bytes are turned into a String with the platform default charset before
			// decoding.
			String content = new String(httpGet);
			
			// If decoding throws, an empty string is returned. new JSONObject("") then throws a
			// JSONException, which is caught below, so no request is sent.
			String reslut="";
			try {
				reslut=Des3Encrypt.decode(content);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		    
			return reslut;
		}
		
		@Override
		protected void onPostExecute(String result) {
		
			try {
				JSONObject json = new JSONObject(result);
				String code=json.getString("code");
				String msg=json.getString("message");
			
					// A code of "0" copies the info fields into Info and then into a PayReq; any
					// other code shows the server's message as a toast.
					if("0".equals(code)){
						JSONObject jsonObject = json.getJSONObject("info");
						Info info=new Info();
						info.setNonceStr(jsonObject.getString("nonceStr"));
						info.setPrepayId(jsonObject.getString("prepayId"));
						// The response key is spelled "pacKage"; its value becomes
						// PayReq.packageValue.
						info.setPackageValue(jsonObject.getString("pacKage"));
						info.setTimeStamp(jsonObject.getString("timeStamp"));
						info.setSign(jsonObject.getString("sign"));
						
						PayReq req = new PayReq();
						req.appId			= "YOUR_WX_APP_ID";
						req.partnerId		= "YOUR_WX_PARTNER_ID";
						req.prepayId		= info.getPrepayId();
						req.nonceStr		= info.getNonceStr();
						req.timeStamp		= info.getTimeStamp();
						req.packageValue	= info.getPackageValue();
						req.sign			= info.getSign();
						req.extData			= "app data"; // optional
						api.sendReq(req);
					}else{
						Toast.makeText(BuyHykActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			super.onPostExecute(result);
		}

		
	}


	@Override
	protected void onDestroy() {
		// Removes the listener added in OnActCreate under the same "close_up" key.
		MsgCenter.removeListener(closeListener, "close_up");
		super.onDestroy();
	}
}
