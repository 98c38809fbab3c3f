/*
 * Shows the user agreement in a WebView from a page bundled in the app assets. A progress bar
 * tracks loading and disappears once progress reaches 100.
 */
package com.telradex.shangdoor.client.action.login.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

/**
 * 用户协议界面
 */
public class AgreeActivity extends BaseActivity {
	/**
	 * 随应用打包的页面, 不需要网络
	 */
	public static final String URL = "file:///android_asset/helper.html";

	private ProgressBar pb;

	@Override
	public int getLayout() {
		return R.layout.login_agree;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("用户协议");
		WebView webview = (WebView) findViewById(R.id.web_view);
		pb = (ProgressBar) findViewById(R.id.pb);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// The bar is only ever hidden and never shown again, so a link loaded later in the
				// same view shows no progress.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient() {
			// Loading the url in the same view and returning true keeps every link, outbound ones
			// included, inside this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(URL);
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
	}
}
