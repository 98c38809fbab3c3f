/*
 * Shows or hides the left and right shade images from the scroll position and the content width.
 * Nothing updates until setParam supplies the content, after which every scroll re-checks both
 * shades.
 */
package com.telradex.shangdoor.client.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 分栏标签的横向滚动条: 左右两侧的阴影只在那一侧还有内容时显示.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View mContent;
    private ImageView mLeftShade;
    private ImageView mRightShade;
    private int mScreenWidth;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade) {
        mScreenWidth = screenWidth;
        mContent = content;
        mLeftShade = leftShade;
        mRightShade = rightShade;
        updateShades();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    private void updateShades() {
        if (mContent == null) {
            return;
        }
        int x = getScrollX();
        if (mLeftShade != null) {
            // The left shade shows as soon as any content is scrolled off the left edge.
            mLeftShade.setVisibility(x > 0 ? VISIBLE : GONE);
        }
        if (mRightShade != null) {
            // Example: with content 1200 px, screen 720 px and scroll 400, 1200 > 1120, so the
            // right shade shows. At scroll 480 it hides.
            mRightShade.setVisibility(mContent.getWidth() > x + mScreenWidth ? VISIBLE : GONE);
        }
    }
}
