/*
 * A vertical wheel that lays out every adapter item as an equal-height child around a fractional
 * position mPos; the item at mPos sits in the middle of the view. populate rebuilds all children
 * whenever the adapter or its data changes, and layoutChildren places them from mPos and dims the
 * unselected ones. Touch moves change mPos directly. On release, scrollToPosition animates mPos to
 * a whole item and, if the animation ends without being cancelled, commits the selection and fires
 * the listener. In cycle mode positions wrap, so the items form an endless loop.
 */
package com.telradex.shangdoor.client.view.wheelView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;

/**
 * 竖向滚动的列表: 每项一个子控件(tag 为其序号), 居中的一项为选中项; 拖动或甩动后停在最近的一项.
 */
public class TosGallery extends TosAdapterView<Adapter> {

    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** 居中位置, 以项为单位; 等于 i 时第 i 项居中 */
    private float mPos;
    private float mUnselectedAlpha = 1f;
    private boolean mScrollCycle;
    private float mLastY, mDownY;
    private boolean mDragged;
    private VelocityTracker mTracker;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    /**
     * Any data change rebuilds every child from scratch and clamps the selection to the new count.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    private void populate() {
        // Children are created without convertViews and added in layout, so one layout request
        // covers the rebuild. Each child's tag is its item index.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            child.setTag(i);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
        }
        // Clamps the old selection into the new range. With 10 items, selection 12 becomes 9; an
        // empty adapter gives -1; the first populate turns -1 into 0.
        mSelectedPosition = count == 0 ? -1 : Math.max(0, Math.min(mSelectedPosition, count - 1));
        // The wheel jumps straight to the selection, with no animation and no listener call.
        mPos = Math.max(0, mSelectedPosition);
        requestLayout();
        invalidate();
    }

    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
    }

    public void setUnselectedAlpha(float alpha) {
        mUnselectedAlpha = alpha;
        layoutChildren();
    }

    public void setSelection(int position, boolean animate) {
        // Out-of-range positions are ignored. Before the first layout the height is 0, so even an
        // animated request jumps at once, and only the animated path can fire the listener.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (animate && getHeight() > 0) {
            scrollToPosition(position);
        } else {
            mPos = position;
            mSelectedPosition = position;
            layoutChildren();
        }
    }

    protected int itemHeight() {
        if (getChildCount() == 0) {
            return 1;
        }
        View first = getChildAt(0);
        // Every row is assumed to be as tall as the first child: its measured height, or its
        // layout height before measuring. The floor of 1 keeps the divisions by this value from
        // dividing by zero, and a negative layout height such as MATCH_PARENT also ends up as 1.
        int h = first.getMeasuredHeight() > 0 ? first.getMeasuredHeight() : first.getLayoutParams().height;
        return Math.max(1, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Unless the parent fixes the height, the wheel asks for five rows, e.g. 5 × 40 px = 200
        // px, capped by an AT_MOST limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * 5, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int n = getChildCount();
        int ih = itemHeight();
        for (int i = 0; i < n; i++) {
            // d is the child's offset from the centre in rows. For example, mPos 2.5 and child 4
            // give d 1.5.
            float d = i - mPos;
            if (mScrollCycle) {
                // In cycle mode the offset wraps to the nearest copy. With n 10, mPos 0 and child
                // 9, d is 9, which is more than 5 and becomes -1, so the last item sits just above
                // the first.
                d = ((d % n) + n) % n;
                if (d > n / 2f) {
                    d -= n;
                }
            }
            // Places the child's centre d rows from the view's centre. Truncating to int can shift
            // it by less than a pixel.
            int top = (int) (getHeight() / 2f + d * ih - ih / 2f);
            View child = getChildAt(i);
            child.layout(0, top, getWidth(), top + ih);
            // Only the committed selection is fully opaque. During a drag, the item passing the
            // centre keeps the unselected alpha until the settle animation ends.
            child.setAlpha(i == mSelectedPosition ? 1f : mUnselectedAlpha);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no items, touches are not consumed.
        if (getChildCount() == 0) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    // A touch during a settle stops the animation where it is. Its end listener
                    // sees the cancel and commits nothing, so the selection waits for this gesture
                    // to settle.
                    mAnimator.cancel();
                }
                mLastY = mDownY = ev.getY();
                mDragged = false;
                // Stops parents such as scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // mDragged latches once the finger has strayed past the slop from the down point,
                // which separates a drag from a tap at release.
                mDragged |= Math.abs(ev.getY() - mDownY) > mTouchSlop;
                // Moving the finger up one row height advances mPos by one item. With 40 px rows,
                // an 80 px upward move adds 2.
                mPos += (mLastY - ev.getY()) / itemHeight();
                if (!mScrollCycle) {
                    // Without cycling, mPos stays between the first and last item.
                    mPos = Math.max(0, Math.min(getChildCount() - 1, mPos));
                }
                mLastY = ev.getY();
                layoutChildren();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target = mPos;
                if (mDragged) {
                    mTracker.computeCurrentVelocity(1000);
                    // A fling adds a quarter second of travel: an upward velocity of -2000 px/s
                    // with 40 px rows adds 12.5 rows to the target.
                    target -= mTracker.getYVelocity() * 0.25f / itemHeight();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap brings the tapped row to the centre. With a height of 200 and 40 px
                    // rows, a tap at y 180 is 80 px below centre and adds 2.
                    target += (ev.getY() - getHeight() / 2f) / itemHeight();
                }
                // Rounds to the nearest item; scrollToPosition clamps the result unless cycling.
                scrollToPosition(Math.round(target));
                // The tracker is released after every gesture and obtained again on the next
                // event.
                mTracker.recycle();
                mTracker = null;
                break;
        }
        return true;
    }

    private void scrollToPosition(int position) {
        final int n = getChildCount();
        if (!mScrollCycle) {
            // Non-cycling targets are clamped to the items. Cycling keeps the unwrapped target, so
            // the animation runs the short way past the end instead of back across the whole list.
            position = Math.max(0, Math.min(n - 1, position));
        }
        // The selection is the target wrapped into 0..n-1. With 10 items, target -1 selects 9 and
        // target 12 selects 2.
        final int selected = ((position % n) + n) % n;
        // The settle takes 200 ms and lays the children out again on every frame.
        mAnimator = ValueAnimator.ofFloat(mPos, position).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPos = (Float) animation.getAnimatedValue();
                layoutChildren();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Kept per animation, so only this animation's own cancel suppresses its end.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                // Snapping mPos back to the wrapped index keeps it within the item range between
                // gestures in cycle mode. The layout looks the same, because offsets wrap.
                mPos = selected;
                boolean changed = selected != mSelectedPosition;
                mSelectedPosition = selected;
                layoutChildren();
                // The listener fires only when the settled item differs from the previous
                // selection.
                if (changed) {
                    fireSelected();
                }
            }
        });
        mAnimator.start();
    }
}
