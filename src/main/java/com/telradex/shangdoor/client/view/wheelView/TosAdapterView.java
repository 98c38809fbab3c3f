/*
 * Base for the wheel views. It keeps the adapter and the selected position, which is -1 when
 * nothing is selected, and reports selection to a listener. Subclasses create one child per item
 * in item order, so a position doubles as a child index; getSelectedView and fireSelected both
 * rely on that.
 */
package com.telradex.shangdoor.client.view.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 每个数据项一个子控件的适配器视图, 记录选中项并通知 OnItemSelectedListener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    protected T mAdapter;
    /**
     * Stays -1 for no selection; otherwise subclasses keep it within 0..count-1.
     */
    protected int mSelectedPosition = -1;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public View getSelectedView() {
        return mSelectedPosition < 0 ? null : getChildAt(mSelectedPosition);
    }

    /**
     * Subclasses call this after changing mSelectedPosition. At -1 the listener gets
     * onNothingSelected; otherwise it gets the child at that index and the adapter's id for that
     * position.
     */
    protected void fireSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        if (mSelectedPosition < 0) {
            mOnItemSelectedListener.onNothingSelected(this);
        } else {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        }
    }
}
