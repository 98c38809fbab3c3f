/*
 * A pull-to-refresh container whose content is a ScrollView it creates itself; only the header
 * pull is available because no footer is supplied.
 */
package com.telradex.shangdoor.client.view.pullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内容为 ScrollView 的下拉刷新控件.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // This runs during the superclass constructor, and the ScrollView is then added as the
        // content through the addView override.
        return new ScrollView(context);
    }
}
