/*
 * Shows the privacy policy page from Constant.private_url in a WebView with JavaScript on and
 * caching off. Links open inside the same WebView, and a progress bar follows loading until it
 * hides at 100. Both the title's back area and the hardware back key close the screen.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.view.MyTextView;

public class PrivateControllerActivity extends BaseActivity {

	private String url = Constant.private_url;

	private WebView webview;
	private RelativeLayout lay_title_left;
	private MyTextView tv_title;
	private ProgressBar pb;
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
		setViewClick(R.id.lay_title_left);
		tv_title = (MyTextView) findViewById(R.id.tv_title);
		tv_title.setText("隐私政策");
		webview = (WebView) findViewById(R.id.web_view);
		pb = (ProgressBar) findViewById(R.id.pb);
		webview.loadUrl(url);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebChromeClient(new WebViewChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	public void OnViewClick(View v) {
		// Only lay_title_left is registered, so any click here closes the screen.
		finish();
	}

	@Override
	public void onResponsed(Request request) {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_private;
	}

	private class WebViewChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// Hidden once progress reaches 100 and never made visible again, so later page loads
			// show no progress.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly rather than stepping back through pages opened in the
		// WebView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
