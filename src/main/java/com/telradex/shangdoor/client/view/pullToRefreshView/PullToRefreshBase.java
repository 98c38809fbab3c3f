/*
 * A vertical LinearLayout that holds a header, a content view and an optional footer. It moves all
 * three together with scrollTo, using a negative scroll to reveal the header and a positive scroll
 * to reveal the footer. Touch handling starts a pull only when the content cannot scroll any
 * further in the drag direction. It then follows the finger at half speed, and on release either
 * starts a refresh, scrolling so the loading layout stays visible, or springs back. The owner ends
 * a refresh with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.telradex.shangdoor.client.view.pullToRefreshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器: 头部在内容上方(用负的上内边距藏起), 底部在内容下方, 拉动时整体滚动.
 * 内容由 createRefreshableView 创建; 返回 null 时取之后加入的子控件 (如 XML 里写在它里面的列表).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * This is set by the addView override the first time a child other than the header or footer
     * is added. It is not assigned directly.
     */
    protected T mRefreshableView;
    protected final LoadingLayout mHeader;
    protected final LoadingLayout mFooter;
    private OnRefreshListener<T> mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = true;
    /**
     * Tracks the layout being pulled in the current gesture. It is null while no pull is active,
     * and it is cleared when the finger lifts.
     */
    private LoadingLayout mPulling;
    private float mLastY;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These factory methods run inside the superclass constructor, so an override cannot use
        // fields that the subclass sets in its own constructor.
        mHeader = createHeaderLoadingLayout(context, attrs);
        mFooter = createFooterLoadingLayout(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeader.getContentSize()));
        // A negative top padding equal to the header's height places the header just above the
        // visible area. Scrolling to -size then shows it fully.
        setPadding(0, -mHeader.getContentSize(), 0, 0);
        // A subclass may return null, and the first child added afterwards, for example from XML,
        // becomes the content instead.
        T view = createRefreshableView(context, attrs);
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Subclasses can supply a different header, as the home screen does.
     */
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new LoadingLayout(context);
    }

    /** 默认没有底部 */
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        // With a null footer, pulling up never starts. complete ignores the footer, and
        // isRefreshing checks only the header.
        return null;
    }

    /** 头部之后加入的第一个控件就是内容, 底部接在它后面 */
    @Override
    @SuppressWarnings("unchecked")
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // LinearLayout's other addView overloads all end up here, so XML children and the header,
        // content and footer views all pass through this check.
        super.addView(child, index, params);
        if (mRefreshableView == null && child != mHeader && child != mFooter) {
            mRefreshableView = (T) child;
            // The footer is attached right after the content, which keeps it below the content.
            // Re-entering this method with the footer does nothing further, because the footer is
            // excluded.
            if (mFooter != null) {
                addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mFooter.getContentSize()));
            }
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public boolean isRefreshing() {
        // While either side is refreshing, startPull refuses to start a new pull.
        return mHeader.getState() == ILoadingLayout.State.REFRESHING
                || mFooter != null && mFooter.getState() == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isReadyForPullDown() {
        // A direction of -1 asks whether the view can still scroll up, so a pull-down is allowed
        // only when the content is at its top.
        return mRefreshableView != null && !canScroll(mRefreshableView, -1);
    }

    protected boolean isReadyForPullUp() {
        return mRefreshableView != null && !canScroll(mRefreshableView, 1);
    }

    /** 内容或其中任何一个显示着的子控件还能往 direction 方向滚动 */
    private static boolean canScroll(View view, int direction) {
        // The search goes down the whole tree. If a visible descendant can still scroll in the
        // given direction, the pull is blocked, so nested lists scroll first. Hidden views are
        // ignored.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScroll(((ViewGroup) view).getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 拉动到位并松开后调用, header 为 true 表示下拉 */
    protected void onRefresh(boolean header) {
        // Subclasses that override this without calling super bypass mListener, as
        // WorkerPullToRefreshView does.
        if (mListener != null) {
            if (header) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    public void onPullDownRefreshComplete() {
        complete(mHeader);
    }

    public void onPullUpRefreshComplete() {
        complete(mFooter);
    }

    private void complete(LoadingLayout layout) {
        // This takes effect only while the layout is REFRESHING, so repeated calls, or a call for
        // a side that never started, do nothing.
        if (layout != null && layout.getState() == ILoadingLayout.State.REFRESHING) {
            layout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    private boolean startPull(float dy) {
        // A pull starts only once per gesture, when nothing is refreshing and the movement passes
        // the slop. A downward drag chooses the header and an upward drag chooses the footer, and
        // each also needs its enable flag and a content view that is already at that edge.
        if (mPulling == null && !isRefreshing() && Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                mPulling = mHeader;
            } else if (dy < 0 && mPullLoadEnabled && mFooter != null && isReadyForPullUp()) {
                mPulling = mFooter;
            }
        }
        // Returns true for as long as a pull is active. This keeps onInterceptTouchEvent taking
        // the gesture away from the content.
        return mPulling != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // mLastY is not updated during intercepted moves, so dy is the total distance from
            // ACTION_DOWN until a pull begins.
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - mLastY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        // The container consumes the gesture even when no pull is active. Each move rechecks
        // whether a pull can start, with dy still measured from the down point.
        if (mPulling == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startPull(ev.getY() - mLastY);
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves apply at half the finger's speed. Starting from scrollY -40, a 30px drag
                // downward gives -40 - 15 = -55.
                int y = getScrollY() - (int) ((ev.getY() - mLastY) / 2);
                mLastY = ev.getY();
                // The header can only scroll to negative values and the footer only to positive
                // ones, so dragging back past the rest position stops at 0.
                y = mPulling == mHeader ? Math.min(0, y) : Math.max(0, y);
                scrollTo(0, y);
                int size = mPulling.getContentSize();
                // With a 150px layout, a pull reaches release-to-refresh only once more than 150px
                // is shown, which means more than 300px of finger travel.
                mPulling.setState(Math.abs(y) > size ? ILoadingLayout.State.RELEASE_TO_REFRESH
                        : ILoadingLayout.State.PULL_TO_REFRESH);
                mPulling.onPull(Math.abs(y) / (float) size);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mPulling is cleared before the callbacks run, so the next gesture starts fresh.
                LoadingLayout pulling = mPulling;
                mPulling = null;
                if (pulling.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    pulling.setState(ILoadingLayout.State.REFRESHING);
                    // The view settles with exactly the loading layout visible, at -size for the
                    // header or +size for the footer, until complete scrolls it back to 0.
                    smoothScrollTo(pulling == mHeader ? -pulling.getContentSize() : pulling.getContentSize());
                    onRefresh(pulling == mHeader);
                } else {
                    pulling.setState(ILoadingLayout.State.RESET);
                    smoothScrollTo(0);
                }
                break;
        }
        return true;
    }

    private void smoothScrollTo(int y) {
        // Each call starts a new 200ms animation from the current scroll position.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
