/*
 * Reuses Project_WebViewChromeClient unchanged and passes the progress bar straight to it.
 */
package com.telradex.shangdoor.client.action.projects.logic;

import android.widget.ProgressBar;

/**
 * 首页广告页的网页加载进度, 与项目注意事项页相同
 */
public class HomeAd_WebViewChromeClient extends Project_WebViewChromeClient {

    public HomeAd_WebViewChromeClient(ProgressBar pb) {
        super(pb);
    }
}
