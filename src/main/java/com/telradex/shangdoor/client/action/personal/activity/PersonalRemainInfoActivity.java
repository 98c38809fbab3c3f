/*
 * Shows the member-card explanation page in a WebView with JavaScript on. It makes no requests and
 * handles no clicks, so OnViewClick and onResponsed stay empty.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

/**
 * 余额说明
 * @ClassName: PersonalRemainInfoActivity 
 *
 */
public class PersonalRemainInfoActivity extends BaseActivity {

	@Override
	protected int getLayout() {
		return R.layout.personal_remain_info;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		this.initView();
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.setTitle("会员卡说明");
		WebView wv = (WebView) findViewById(R.id.wv);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The page's viewport meta width is used instead of the screen width.
		settings.setUseWideViewPort(true);
		wv.loadUrl("http://m.cardhost.example/webs/User_cardinfo.html");
		// Returning true after loading the URL keeps every link inside this WebView rather than
		// handing it to another app.
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void OnViewClick(View v) {
		
	}

	@Override
	protected void onResponsed(Request request) {
		
	}

}
