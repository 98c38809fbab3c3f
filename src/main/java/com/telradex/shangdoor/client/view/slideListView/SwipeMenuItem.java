/*
 * Holds the settings for one menu button: background resource id, width in pixels, title text,
 * title size in sp and title color. A row reads all of them once, when it builds its buttons.
 */
package com.telradex.shangdoor.client.view.slideListView;

import android.content.Context;

/**
 * 菜单项: 背景资源, 宽度(px), 标题及其字号(sp)和颜色.
 */
public class SwipeMenuItem {
    private int background;
    /**
     * Used as the button's exact layout width in pixels, so the default 0 gives a zero-width
     * button.
     */
    private int width;
    private String title;
    /**
     * Defaults to 14 sp. A background of 0 means none, because the row skips setBackgroundResource
     * for 0.
     */
    private int titleSize = 14;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
