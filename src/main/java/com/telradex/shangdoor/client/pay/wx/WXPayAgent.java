/*
 * Fetches WeChat Pay prepay parameters from url with an asynchronous GET through
 * HttpClientManager, accepting either plain JSON or a Des3Encrypt-encoded body. It builds a PayReq
 * from the "info" object and sends it to the WeChat app. Both outcomes go through done, which runs
 * on the UI thread; on failure it hides the loading dialog and shows a toast, and on success it
 * leaves the dialog showing.
 */
package com.telradex.shangdoor.client.pay.wx;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.pay.PayBaseAgent;
import com.telradex.shangdoor.client.util.Des3Encrypt;
import com.telradex.shangdoor.client.util.HttpClientManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 微信支付: 从 url 取预支付参数, 再交给微信; 结果回到 WXPayEntryActivity
 */
public class WXPayAgent extends PayBaseAgent {

	public WXPayAgent(BaseActivity aty, String dingDan, String money, String url, String title, String des) {
		super(aty, dingDan, money, url, title, des);
	}

	public WXPayAgent(BaseActivity aty, String url) {
		super(aty, url);
	}

	@Override
	public void pay() {
		HttpClientManager.getInstance().get(url, new HashMap<String, String>()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				done(null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				JSONObject info = null;
				try {
					String json = response.body().string().trim();
					// A body that does not start with '{' is treated as encoded and decoded first.
					// Any exception while reading, decoding or parsing, or a missing "info"
					// object, leaves info null.
					if (!json.startsWith("{")) {
						json = Des3Encrypt.decode(json);
					}
					info = JSONObject.parseObject(json).getJSONObject("info");
				} catch (Exception e) {
					info = null;
				}
				done(info);
			}
		});
	}

	/**
	 * Called from OkHttp's background thread, so it moves to the UI thread before touching the
	 * dialog or showing a toast.
	 */
	private void done(final JSONObject info) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String error = "获取支付信息失败,请重新支付";
				if (info != null) {
					PayReq req = new PayReq();
					req.appId = Constant.APP_ID;
					req.partnerId = info.getString("partnerid");
					req.prepayId = info.getString("prepayid");
					req.nonceStr = info.getString("noncestr");
					req.timeStamp = info.getString("timestamp");
					req.packageValue = info.getString("package");
					req.sign = info.getString("sign");
					// When sendReq returns false the request was not handed to WeChat, and the
					// user gets the install message instead of the fetch-failure message.
					IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.APP_ID);
					api.registerApp(Constant.APP_ID);
					if (api.sendReq(req)) {
						// Returns before dismissLoadingDialog, so on a sent request the dialog
						// stays up.
						return;
					}
					error = "请先安装微信";
				}
				activity.dismissLoadingDialog();
				Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
