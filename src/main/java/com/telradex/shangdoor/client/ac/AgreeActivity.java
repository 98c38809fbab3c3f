/*
 * Shows the registration notice, a bundled HTML asset, in a WebView under a fixed title, with a
 * progress bar that hides once loading reaches 100. Links tapped in the page load in the same
 * WebView, and the back area or the back key closes the screen with a slide-right animation.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 用户规则界面
 *
 */
public class AgreeActivity extends BaseActivity {
	private LinearLayout ll_title_left_view;// 返回键
	private MyTextView title_name_text;// 标题
	private WebView webview;
	private ProgressBar pb;
	private String url = "file:///android_asset/helper.html";

	@Override
	public int getLayout() {
		return R.layout.activity_agree;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView)findViewById(R.id.title_name_text);
		title_name_text.setText("用户注册需知");
		webview = (WebView) findViewById(R.id.web_view);
		pb = (ProgressBar) findViewById(R.id.pb);
		webview.loadUrl(url);

		webview.setWebChromeClient(new WebViewChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps link navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webview.getSettings().setJavaScriptEnabled(true);
	}

	 
	 private class WebViewChromeClient extends WebChromeClient {
	      
	     @Override
	     public void onProgressChanged(WebView view, int newProgress) {
	         pb.setProgress(newProgress);
	         // Once hidden at 100, the bar stays hidden for later pages, since nothing makes it
	         // visible again.
	         if(newProgress == 100){
	        	 pb.setVisibility(View.GONE);
	     }
		 super.onProgressChanged(view, newProgress);
	    }
	 }

	@Override
	public void OnViewClick(View v) {
		// Any click finishes, because the back area is the only view registered here.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResponsed(Request req) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			// Consumes the back key so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
