/*
 * Places a zoomable header and a content view inside one ScrollView. When the user drags down
 * while the ScrollView is at its top, this view takes the gesture and makes the header taller. On
 * release, a repeating frame task shrinks the header back to its resting height in steps. During
 * normal scrolling, the zoom view moves at half the scroll speed for a parallax effect. Zooming
 * works only after setHeaderLayoutParams supplies a positive resting height.
 */
package com.telradex.shangdoor.client.view.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.imgpager.SDK16;

/**
 * 顶部图片可下拉放大的 ScrollView: 在顶部下拉时头部变高, 松开后缩回; 上滑时头部视差移动.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {
    private final ScrollView mRootView;
    private final LinearLayout mInner;
    private final FrameLayout mHeaderContainer;
    /**
     * Drawn at index 0 of mHeaderContainer, behind any other header children.
     */
    private View mZoomView;
    private View mContentView;
    /**
     * The header's resting height. Zero, the default, turns zoom off.
     */
    private int mHeaderHeight;
    private boolean mParallax = true;
    /**
     * Set when the gesture is taken for zooming. It also lets a new drag stop a shrink that is
     * still running.
     */
    private boolean mZooming;
    private float mDownY;
    private final int mTouchSlop;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Moving the zoom view down by half the scroll distance makes it drift at half
                // speed: scrolling 200px moves it by 100px.
                if (mParallax && mZoomView != null) {
                    mZoomView.setTranslationY(t / 2f);
                }
            }
        };
        mInner = new LinearLayout(context);
        mInner.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        // The hierarchy is ScrollView, then the vertical mInner, then the header container first
        // and the content after it.
        mInner.addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRootView.addView(mInner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        handleStyledAttributes(a);
        a.recycle();
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int zoom = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        // A resource id of 0 means the attribute is absent, and that view is simply not created.
        if (zoom != 0) {
            setZoomView(inflater.inflate(zoom, null, false));
        }
        int content = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        if (content != 0) {
            setScrollContentView(inflater.inflate(content, null, false));
        }
        // Parallax defaults to on when the attribute is not set.
        mParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
    }

    public void setZoomView(View zoomView) {
        // Replaces any earlier zoom view instead of stacking views.
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mInner.removeView(mContentView);
        }
        mContentView = contentView;
        mInner.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // The height given here becomes the resting height that both the zoom and the shrink work
        // from.
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mHeaderHeight > 0) {
            mZooming = mRootView.getScrollY() == 0 && ev.getY() - mDownY > mTouchSlop;
        }
        return mZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets events that this view does not zoom fall through.
        if (!mZooming) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The header grows by half of the downward drag, and it is never made shorter than its
            // resting height. For example, a resting height of 400 and a 120px drag give 460.
            setHeaderHeight(mHeaderHeight + (int) Math.max(0, (ev.getY() - mDownY) / 2));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mZooming = false;
            // Each run moves the header two thirds of the way back toward rest, using integer
            // math. From 460 with rest 400, the steps go 440, 426, 417, 411, 407, 404, 402, 401,
            // 400, and then it stops.
            SDK16.postOnAnimation(this, new Runnable() {
                @Override
                public void run() {
                    int h = mHeaderContainer.getLayoutParams().height;
                    int next = mHeaderHeight + (h - mHeaderHeight) * 2 / 3;
                    setHeaderHeight(next);
                    // Rescheduling stops at the resting height, or as soon as a new zoom gesture
                    // begins.
                    if (next > mHeaderHeight && !mZooming) {
                        SDK16.postOnAnimation(PullToZoomScrollViewEx.this, this);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public ScrollView getPullRootView() {
        return mRootView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderContainer;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        // Zoom stays off until a positive resting height is set through setHeaderLayoutParams.
        return mHeaderHeight > 0;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return mParallax;
    }

    @Override
    public boolean isZooming() {
        return mZooming;
    }
}
