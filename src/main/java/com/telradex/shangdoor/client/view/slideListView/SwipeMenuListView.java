/*
 * A ListView whose rows slide left to reveal a strip of menu buttons. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts every item view into a SwipeRow holding the content
 * plus a button strip built from a SwipeMenu filled by the creator. Every touch goes through
 * handleTouch, from both onInterceptTouchEvent and onTouchEvent. A mostly horizontal move past the
 * touch slop becomes a swipe that scrolls the touched row, and release snaps the row fully open or
 * shut. At most one row is remembered as open, and touching another row closes it.
 */
package com.telradex.shangdoor.client.view.slideListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 左滑一行露出菜单 (由 SwipeMenuCreator 生成), 点菜单项回调 OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    /**
     * Row under the last ACTION_DOWN, or null when the touch is not on a SwipeRow. All move and
     * release handling acts on this row.
     */
    private SwipeRow mTouchRow;
    /**
     * Row left fully open by the last swipe, so the next touch elsewhere can close it.
     */
    private SwipeRow mOpenRow;
    private float mDownX, mDownY;
    /**
     * Scroll of the touched row at ACTION_DOWN, so a drag on an already open row continues from
     * its open offset.
     */
    private int mStartScroll;
    /**
     * Set once a move counts as horizontal. From then until up or cancel, the gesture belongs to
     * the row.
     */
    private boolean mSwiping;
    private final int mTouchSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Must be set before rows are built. Each SwipeRow asks the creator only in its constructor,
     * and recycled rows keep the menu they were built with.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping makes every item come back as a SwipeRow, while null stays null.
        // getWrappedAdapter on the wrapper gives back the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The list sees each event here before its children, so the down is always recorded. Once
        // a swipe starts, returning true takes the rest of the gesture away from the child.
        handleTouch(ev);
        return mSwiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swipe events are consumed, so ListView neither scrolls vertically nor treats the gesture
        // as a row click.
        if (handleTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 返回 true 表示这次事件用于横向滑动 */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives an adapter position, or INVALID_POSITION off any row, and
                // subtracting the first visible position turns it into a child index. getChildAt
                // gives null for an out-of-range index, so the instanceof check below also covers
                // touches outside the rows.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // A down away from the open row snaps that row shut at once, without animation. A
                // down on the open row leaves it open so it can be dragged closed.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A swipe starts only on a SwipeRow, once the horizontal distance passes the slop
                // and exceeds the vertical distance. For example, with slop 16, dx -30 and dy 10
                // start a swipe, while dx -30 and dy 40 leave the gesture to the list's scrolling.
                if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A cancelled copy of the event goes to ListView's own handler, so it drops
                    // the row's pressed state and any click or scroll it had begun for this
                    // gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Dragging left (negative dx) raises the scroll and reveals the menu, and the
                    // result is clamped to 0..menuWidth. With a 240 px menu and start 0: dx -100
                    // gives 100, dx -300 gives 240, and dx +50 gives 0.
                    int x = Math.max(0, Math.min(mTouchRow.menuWidth(), mStartScroll - (int) dx));
                    mTouchRow.scrollTo(x, 0);
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The row snaps by the halfway point. With a 240 px menu, scroll 130 opens
                    // fully to 240 and scroll 120 closes to 0. Only an opened row is remembered.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth() : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    // Returning true keeps this release from reaching ListView as a row click.
                    return true;
                }
                return false;
        }
        // Other actions, such as extra pointers, count as swipe events only while a swipe is
        // running.
        return mSwiping;
    }

    /** 一行: 内容占满列表宽度, 菜单紧挨在右侧, 行横向滚动时露出 */
    private class SwipeRow extends ViewGroup {
        /**
         * Replaced in place when the wrapped adapter returns a different view for a recycled row.
         */
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Adapter position the row last showed. MenuAdapter.getView sets it, and the click
         * listener receives it.
         */
        int position;

        SwipeRow(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
            menu = new SwipeMenu();
            // Without a creator the menu stays empty, so the strip measures 0 wide. The scroll
            // clamp then keeps the row from ever opening.
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                if (item.getBackground() != 0) {
                    tv.setBackgroundResource(item.getBackground());
                }
                tv.setText(item.getTitle());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click closes this row instantly and clears the open record before
                        // the listener runs.
                        scrollTo(0, 0);
                        mOpenRow = null;
                        if (mMenuItemClickListener != null) {
                            mMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each button is its item's width in pixels and the row's full height, so the
                // strip's width is the sum of the item widths.
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int menuWidth() {
            // Meaningful only after a measure pass; before one it is 0, so no swipe can open the
            // row.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content is forced to exactly the list's width, so at scroll 0 the menu lies just
            // past the right edge.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            // The strip is measured with unlimited width and exactly the content's height, so it
            // takes the sum of its button widths.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The strip is placed beyond the row's right edge, from the row width to the row width
            // plus the strip width. Scrolling the row by up to menuWidth slides it into view.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Passes every call straight to the wrapped adapter except getView, so counts, ids and view
     * types stay the caller's. Because view types pass through, a recycled convertView is a row
     * built for the same type.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // The caller's adapter gets the row's own content as its convertView. If it
                // returns a different view, that view replaces the old content at index 0, keeping
                // the strip after it.
                View content = mAdapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.removeView(row.content);
                    row.addView(content, 0);
                    row.content = content;
                }
                // A recycled row may have been left open; it is always shown closed.
                row.scrollTo(0, 0);
            } else {
                // Only new rows call the creator, so each row gets its own SwipeMenu.
                row = new SwipeRow(getContext(), mAdapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
