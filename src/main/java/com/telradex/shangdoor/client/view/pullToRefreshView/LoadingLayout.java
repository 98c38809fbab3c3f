/*
 * The header or footer view for pull-to-refresh. It inflates a layout that provides a text and a
 * progress bar, measures its own natural height once, and updates the text and the spinner
 * whenever its state changes. PullToRefreshBase drives it through setState and onPull and uses
 * getContentSize as the pull threshold.
 */
package com.telradex.shangdoor.client.view.pullToRefreshView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;

/**
 * 下拉刷新/上拉加载的头部或底部: 按状态切换提示文字和进度条.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private State mState = State.NONE;
    private final boolean mFooter;
    private final TextView mText;
    private final ProgressBar mProgress;
    private final int mSize;

    public LoadingLayout(Context context) {
        this(context, R.layout.pull_to_refresh_loading, false);
    }

    public LoadingLayout(Context context, int layoutId, boolean footer) {
        super(context);
        mFooter = footer;
        // The inflated layout must contain pull_to_load_text and pull_to_load_progress, because
        // setState dereferences both.
        inflate(context, layoutId, this);
        mText = (TextView) findViewById(R.id.pull_to_load_text);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
        // A measure spec of 0 means UNSPECIFIED, so the layout reports its natural height. That
        // height is kept as the fixed content size and is not updated if the layout changes later.
        measure(0, 0);
        mSize = getMeasuredHeight();
        // mState starts as NONE, so this first RESET is not skipped by the equality check and sets
        // the initial text.
        setState(State.RESET);
    }

    @Override
    public int getContentSize() {
        return mSize;
    }

    @Override
    public void setState(State state) {
        // Setting the same state again is skipped, which avoids rewriting the text on every move
        // event while the user drags.
        if (mState == state) {
            return;
        }
        mState = state;
        // The spinner shows only while the state is REFRESHING.
        mProgress.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                mText.setText(mFooter ? "松开加载更多" : "松开立即刷新");
                break;
            case REFRESHING:
                mText.setText(mFooter ? "正在加载..." : "正在刷新...");
                break;
            default:
                // Any other state, including RESET and PULL_TO_REFRESH, shows the basic pull
                // prompt.
                mText.setText(mFooter ? "上拉加载更多" : "下拉刷新");
        }
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // The text fades in as the pull lengthens: it starts at 0.3 opacity at scale 0, reaches
        // 0.8 at half the content size, and stays fully opaque from 0.7 upward.
        mText.setAlpha(Math.min(1f, 0.3f + scaleOfLayout));
    }
}
