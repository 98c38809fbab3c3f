/*
 * A ClickableSpan that paints its text in one fixed text color and one fixed background color with
 * no underline, and hands every click to the abstract onSpanClick that each subclass supplies.
 */
package com.telradex.shangdoor.client.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字: 常态的文字色和背景色 (调用方给的按下色与常态相同), 无下划线; 点击交给 onSpanClick.
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
    private final int mTextColor, mBgColor;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        mTextColor = normalTextColor;
        mBgColor = normalBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mTextColor);
        ds.bgColor = mBgColor;
        // Turning the underline off replaces ClickableSpan's default underlined link look.
        ds.setUnderlineText(false);
    }
}
