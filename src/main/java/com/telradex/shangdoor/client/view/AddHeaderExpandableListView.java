/*
 * Draws a pinned group header over the top of an expandable list. The header view is built once
 * from the adapter's group 0 view when the adapter is set. On every layout and scroll,
 * configureHeaderView asks the HeaderAdapter for the state of the first visible row, has it rebind
 * the header to that group, and places the header, pushed up when the next group arrives.
 * dispatchDraw paints it after the rows, and onTouchEvent turns a tap on it into expanding or
 * collapsing that group.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 组标题吸顶的 ExpandableListView: 顶部画出当前组的标题 (取自适配器的组视图),
 * 下一组上来时把它顶上去; 点吸顶标题展开/收起该组.
 */
public class AddHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Must be implemented by the adapter; without it no pinned header is created.
     */
    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private HeaderAdapter mHeaderAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    /**
     * The group that the pinned header currently shows. It stays -1 until the first configure
     * pass.
     */
    private int mHeaderGroup = -1;

    public AddHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mHeaderAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
        // One view is reused for every group, so configureHeader must fully rebind it. An empty
        // adapter, or one that is not a HeaderAdapter, leaves no header.
        mHeaderView = mHeaderAdapter != null && adapter.getGroupCount() > 0
                ? adapter.getGroupView(0, false, null, this) : null;
        if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a real child, so it is measured here by hand to give
            // configureHeaderView a height.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configureHeaderView(getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    private void configureHeaderView(int firstVisible) {
        if (mHeaderView == null || getChildCount() == 0) {
            return;
        }
        // The flat position unpacks into a group and a child. The child is -1 when the first
        // visible row is a group row.
        long packed = getExpandableListPosition(firstVisible);
        mHeaderGroup = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int state = mHeaderAdapter.getHeaderState(mHeaderGroup, child);
        mHeaderVisible = state != HeaderAdapter.PINNED_HEADER_GONE;
        if (mHeaderVisible) {
            int h = mHeaderView.getMeasuredHeight();
            int bottom = getChildAt(0).getBottom();
            // With a 60 px header and the first row's bottom at 40 px, y = 40 - 60 = -20, so the
            // header slides up as that row leaves. In every other case it sits at 0.
            int y = state == HeaderAdapter.PINNED_HEADER_PUSHED_UP && bottom < h ? bottom - h : 0;
            mHeaderAdapter.configureHeader(mHeaderView, mHeaderGroup, child, 255);
            mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + h);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event inside the visible header is consumed, so rows beneath it never receive it.
        // Only ACTION_UP toggles the group.
        if (mHeaderVisible && ev.getY() < mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (isGroupExpanded(mHeaderGroup)) {
                    collapseGroup(mHeaderGroup);
                    // The adapter records 0 after a collapse and 1 after an expand, which
                    // getGroupClickStatus can read back.
                    mHeaderAdapter.setGroupClickStatus(mHeaderGroup, 0);
                } else {
                    expandGroup(mHeaderGroup);
                    mHeaderAdapter.setGroupClickStatus(mHeaderGroup, 1);
                }
                setSelectedGroup(mHeaderGroup);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
