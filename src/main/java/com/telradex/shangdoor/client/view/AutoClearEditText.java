/*
 * Adds a clear icon in the right compound slot of the global-font EditText. The icon shows only
 * while the field is focused and has text, and tapping it empties the field.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telradex.shangdoor.client.R;

/**
 * 有焦点且有内容时右侧显示清除按钮, 点它清空内容.
 */
public class AutoClearEditText extends MyEditText {
    private Drawable mClear;

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A right drawable set in the layout is reused as the icon; otherwise
        // R.drawable.edit_clear is used. Bounds are set explicitly because setCompoundDrawables
        // does not size drawables.
        mClear = getCompoundDrawables()[2];
        if (mClear == null) {
            mClear = getResources().getDrawable(R.drawable.edit_clear);
        }
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        updateClear();
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        boolean show = mClear != null && isFocused() && length() > 0;
        // The left, top and bottom drawables are kept; only the right slot toggles.
        setCompoundDrawables(d[0], d[1], show ? mClear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width. So any ACTION_UP right of the text area
        // clears the field while the icon is shown, and the event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
