/*
 * Hands out the same ImageView objects again and again, moving each into the pager whenever its
 * page is built.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播广告: 页数很大, 第 n 页显示第 n % size 张图, 所以一直往后翻也不会到头
 */
public class AdViewPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public AdViewPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        if (imageViews == null || imageViews.isEmpty()) {
            return 0;
        }
        // A single image gets one page so it cannot be swiped. More images get Integer.MAX_VALUE /
        // 2 pages; with 3 images, page 7 shows image 7 % 3 = 1.
        return imageViews.size() == 1 ? 1 : Integer.MAX_VALUE / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the image views themselves, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position % imageViews.size());
        // 同一张图可能还挂在别的位置上, 先取下来
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不多于三张图时, 要销毁的页和新建的页可能共用一张图, 它可能已被新页取走, 这时留给 instantiateItem 处理
        if (imageViews.size() > 3) {
            container.removeView((View) object);
        }
    }
}
