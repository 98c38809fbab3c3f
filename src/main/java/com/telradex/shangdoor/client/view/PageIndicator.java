/*
 * Contract for a page indicator tied to a ViewPager. It is itself a page-change listener, can be
 * attached with an optional start position, can jump to an item, can take one further listener,
 * and can be refreshed.
 */
package com.telradex.shangdoor.client.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Y包 ViewPager
     */
    public void setViewPager(ViewPager view);

    /**
     * Y包 ViewPager 初始位置
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * 跳转 item
     */
    public void setCurrentItem(int item);

    /**
     * 设置 ViewPager OnPageChangeListener
     *
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 更新/刷新
     */
    public void notifyDataSetChanged();

}
