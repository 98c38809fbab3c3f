/*
 * Pull-to-refresh scroll view for the home screen, built through three chained constructors. It
 * overrides the two factory methods of PullToRefreshScrollView to supply HomeScollerLoadingLayout
 * as the header and a HomeScrollerView as the scrolling content.
 */
package com.telradex.shangdoor.client.view.homeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.telradex.shangdoor.client.view.pullToRefreshView.LoadingLayout;
import com.telradex.shangdoor.client.view.pullToRefreshView.PullToRefreshScrollView;

public class HomePullToRefreshScrollView extends PullToRefreshScrollView {
    public HomePullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public HomePullToRefreshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HomeScollerLoadingLayout(context);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs passed in are not forwarded, so the inner view is built with default
        // attributes, and its scroll bar is turned off here.
        HomeScrollerView scrollView = new HomeScrollerView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        return scrollView;
    }
}
