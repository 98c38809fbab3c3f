/*
 * Turns the base pull-to-refresh callback into two separate listeners, one for pulling down and
 * one for pulling up. Each listener receives this view, so the caller can end the load on the same
 * object when its data arrives.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 师傅列表和收藏用的下拉刷新, 监听器收到的是本类.
 */
public class WorkerPullToRefreshView extends PullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(WorkerPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(WorkerPullToRefreshView view);
    }

    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;

    public WorkerPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /**
     * A header pull goes only to the header listener and a footer pull only to the footer
     * listener; if that side has no listener, the pull triggers nothing.
     */
    @Override
    protected void onRefresh(boolean header) {
        if (header && mHeaderListener != null) {
            mHeaderListener.onHeaderRefresh(this);
        } else if (!header && mFooterListener != null) {
            mFooterListener.onFooterRefresh(this);
        }
    }

    /** 结束下拉和上拉 */
    public void refreshComplete() {
        // Both completion calls are made every time, so a caller does not need to track which side
        // started the load.
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }
}
