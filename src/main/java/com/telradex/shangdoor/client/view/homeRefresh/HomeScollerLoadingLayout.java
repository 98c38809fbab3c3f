/*
 * The home screen's refresh header: a LoadingLayout built from its own header layout, with footer
 * wording off.
 */
package com.telradex.shangdoor.client.view.homeRefresh;

import android.content.Context;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.pullToRefreshView.LoadingLayout;

/**
 * 首页下拉刷新的头部.
 */
public class HomeScollerLoadingLayout extends LoadingLayout {
    public HomeScollerLoadingLayout(Context context) {
        super(context, R.layout.home_refresh_header, false);
    }
}
