/*
 * Gives RadioGroup-style single selection to RadioButtons nested at any depth under a
 * LinearLayout. Every added child goes through track, which walks its subtree, gives id-less
 * buttons a generated id and attaches one shared listener. That listener unchecks the previous
 * button, records the new id and reports it to the group listener.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 像 RadioGroup 一样单选, 但 RadioButton 可以嵌在子布局里 (首页底部标签).
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int mCheckedId = -1;
    /**
     * Set while the old button is unchecked, so that button's callback does not re-enter the
     * selection logic.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Uncheck events are ignored; only the newly checked button drives the change.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1 && mCheckedId != button.getId()) {
                // findViewById searches the whole subtree, so the old button is found however
                // deeply it is nested.
                View old = findViewById(mCheckedId);
                if (old instanceof RadioButton) {
                    ((RadioButton) old).setChecked(false);
                }
            }
            mProtectFromCheckedChange = false;
            mCheckedId = button.getId();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(NestRadioGroup.this, mCheckedId);
            }
        }
    };

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only direct children pass through here. Buttons added later inside an already-added
        // child are never tracked.
        track(child);
    }

    /** 给 view 及其子孙中的 RadioButton 挂上单选监听 */
    private void track(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                // A button that is already checked when added becomes the selection. If there are
                // several, the last one tracked wins.
                mCheckedId = button.getId();
            }
            // Replaces any checked-change listener the button already had.
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                track(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
