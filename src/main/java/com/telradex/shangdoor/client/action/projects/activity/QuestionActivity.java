/*
 * Shows the common-questions web page from Constant.question_url in a WebView, with a progress bar
 * and a back control in the title bar.
 */
package com.telradex.shangdoor.client.action.projects.activity;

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

public class QuestionActivity extends BaseActivity {

	private MyTextView tv_title;
	private RelativeLayout lay_title_left;
	private ProgressBar pb;
	private String url = Constant.question_url;

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
		setViewClick(R.id.lay_title_left);
		tv_title = (MyTextView) findViewById(R.id.tv_title);
		tv_title.setText("常见问题");
		webview = (WebView) findViewById(R.id.web_view);
		pb = (ProgressBar) findViewById(R.id.pb);
		// The page is loaded before the cache mode and JavaScript are set; both settings are made
		// later in this method.
		webview.loadUrl(url);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebChromeClient(new WebViewChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps every followed link inside this WebView instead
			// of passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webview.getSettings().setJavaScriptEnabled(true);

	}

	private class WebViewChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
			pb.setProgress(progress);
			// Progress runs from 0 to 100, and the bar is hidden once the page reports 100.
			if (progress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, progress);
		}
	}

	private WebView webview;

	@Override
	public void OnViewClick(View view) {
		// Only lay_title_left is registered for clicks, so any click here closes the screen.
		finish();
	}

	@Override
	public void onResponsed(Request request) {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_agree;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity; it does not step back through the WebView's page
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
