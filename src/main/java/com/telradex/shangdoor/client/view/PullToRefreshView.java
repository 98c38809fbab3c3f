/*
 * Pull-to-refresh container on PullToRefreshBase that routes header and footer refreshes to two
 * optional listeners. It exposes completion and enable switches under its own method names. The
 * footer inflates R.layout.pull_to_refresh_loading. Callers end each refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete, which forward to the base class.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.pullToRefreshView.LoadingLayout;
import com.telradex.shangdoor.client.view.pullToRefreshView.PullToRefreshBase;

/**
 * 下拉刷新, 上拉加载更多; 列表或 ScrollView 写在它里面.
 */
public class PullToRefreshView extends PullToRefreshBase<View> {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new LoadingLayout(context, R.layout.pull_to_refresh_loading, true);
    }

    @Override
    protected void onRefresh(boolean header) {
        // header true means a pull-down refresh. If no listener is set for that side, the refresh
        // is not reported.
        if (header && mHeaderListener != null) {
            mHeaderListener.onHeaderRefresh(this);
        } else if (!header && mFooterListener != null) {
            mFooterListener.onFooterRefresh(this);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /**
     * These wrappers forward to the base class's pull-down and pull-up completion and enable
     * methods one to one.
     */
    public void onHeaderRefreshComplete() {
        onPullDownRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        onPullUpRefreshComplete();
    }

    public void setEnablePullTorefresh(boolean enable) {
        setPullRefreshEnabled(enable);
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        setPullLoadEnabled(enable);
    }

    public View getmFooterView() {
        // Returns the footer field held by the base class.
        return mFooter;
    }
}
