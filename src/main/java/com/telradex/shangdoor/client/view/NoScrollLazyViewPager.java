/*
 * LazyViewPager that ignores all touch input, so pages change only through setCurrentItem.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势左右滑动的 LazyViewPager, 只由 setCurrentItem 翻页 (首页的四个标签).
 */
public class NoScrollLazyViewPager extends LazyViewPager {

    public NoScrollLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent leaves touches to the children and never swipes
        // the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
