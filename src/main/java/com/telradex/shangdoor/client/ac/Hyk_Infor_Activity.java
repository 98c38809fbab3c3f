/*
 * Shows the page at Constant.HUICARD_INFOR in an embedded WebView with JavaScript and zoom turned
 * on. Links stay inside that same view, and load errors appear as a short toast. A back press is
 * taken over only while the view has history.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.Constant;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.Request;

//会员卡说明
public class Hyk_Infor_Activity extends BaseActivity {

	private WebView myweb_view;
	private String loader_url = Constant.HUICARD_INFOR;

	@Override
	public int getLayout() {
		return R.layout.hyk_infor;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("会员卡说明");
		myweb_view = (WebView) findViewById(R.id.myweb_view);
		myweb_view.getSettings().setJavaScriptEnabled(true);
		myweb_view.getSettings().setBuiltInZoomControls(true);
		// The client set just below also governs link clicks and error reports for later
		// navigations.
		myweb_view.loadUrl(loader_url);
		// 重写WebViewClient
		myweb_view.setWebViewClient(new WebViewClient() {
			// Loading the clicked URL here and returning true keeps every link inside this WebView
			// rather than opening an outside browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
				view.loadUrl(url);
				// 表示当前的 WebView 可以处理打开新网页的请求，不用借助系统浏览器
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The toast shows the error description passed in by the WebView.
				Toast.makeText(
						Hyk_Infor_Activity.this,
						"Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the view has history: it steps back, then the activity
		// finishes with a left/right slide. Without history, the default back handling runs
		// without the custom animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myweb_view.canGoBack()) { // 表示按返回键
			myweb_view.goBack(); // 后退
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
