/*
 * Copies WebView load progress onto the given ProgressBar.
 */
package com.telradex.shangdoor.client.action.projects.logic;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度: 更新进度条, 加载完成(100)后隐藏
 */
public class Project_WebViewChromeClient extends WebChromeClient {

    private ProgressBar pb;

    public Project_WebViewChromeClient(ProgressBar pb) {
        this.pb = pb;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        pb.setProgress(progress);
        // Only an exact 100 hides the bar, and nothing here ever shows it again, so a later reload
        // in the same WebView needs the caller to make the bar visible.
        if (progress == 100) {
            pb.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, progress);
    }
}
