/*
 * Keeps a row's menu items in an ordered list. Each SwipeMenuListView row reads the items back by
 * index, in order, and builds one button per item.
 */
package com.telradex.shangdoor.client.view.slideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行滑出的菜单: 菜单项按加入顺序从左到右排列.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }
}
