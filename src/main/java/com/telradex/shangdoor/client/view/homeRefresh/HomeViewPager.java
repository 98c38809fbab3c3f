/*
 * A ViewPager whose swiping can be switched off. While setNoScroll(true) is in effect, it neither
 * intercepts nor handles touch events, so touches go to its children and parents.
 */
package com.telradex.shangdoor.client.view.homeRefresh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页广告的 ViewPager: setNoScroll(true) 时不响应滑动.
 */
public class HomeViewPager extends ViewPager {
    private boolean mNoScroll;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, the super method is never called, so the pager does not even
        // begin tracking the gesture.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
