/*
 * ViewPager subclass with only the attribute constructor, so it inflates from layout XML and adds
 * no behavior of its own.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 分栏页用的 ViewPager. 支持库的 ViewPager 最少预载相邻一页, 所以这里与它相同;
 * OnPageChangeListener 即 ViewPager.OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
