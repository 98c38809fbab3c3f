/*
 * Scroll view that reports arrival at the bottom of its content and flings at a third of the
 * normal speed. The listener is called only while scrolling is enabled, and at most once per stay
 * at the bottom, which is tracked by calCount.
 */
package com.telradex.shangdoor.client.view.homeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class HomeScrollerView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    /**
     * False by default, so no bottom events fire until setScrollable(true).
     */
    private boolean isScrollable;
    /**
     * Number of consecutive scroll events seen at the bottom; reset to 0 as soon as the view
     * leaves the bottom.
     */
    private int calCount; //下滑次数

    public HomeScrollerView(Context context) {
        super(context);
    }

    public HomeScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);
        // Being at the bottom means the visible height plus the scroll offset equals the first
        // child's height, so a child must be present.
        if (this.getHeight() + this.getScrollY() == view.getHeight() && isScrollable) {
            calCount = calCount + 1;
            // The listener fires only when the count becomes 1. Three scroll events at the bottom
            // give counts 1, 2 and 3, with a single call.
            if (calCount == 1)
            if (null != scrollViewListener) {
                scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        } else {
            calCount = 0;
        }
    }

    @Override
    public void fling(int velocityY) {
        // A fling at 3000 px/s is passed on as 1000, which shortens fast scrolls.
        super.fling(velocityY / 3); //快速滑动速度
    }

    public interface ScrollViewListener {
        void onScrollChanged(HomeScrollerView scrollView, int x, int y, int oldx, int oldy);
    }

    public int getCalCount() {
        return calCount;
    }

    /**
     * Setting this to 0 while still at the bottom lets the next scroll event there fire the
     * listener again.
     */
    public void setCalCount(int calCount) {
        this.calCount = calCount;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }
}
