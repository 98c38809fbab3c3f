package com.telradex.shangdoor.client.action.worker.logic;

import android.widget.AbsListView;

/**
 * Callbacks for a list-backed scroll view; coveredHeight is passed alongside the usual AbsListView
 * scroll values.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when ListView scroll is changed
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     * @param coveredHeight
     */
    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int coveredHeight);

    /**
     * Asks the implementer to scroll to scrollY over durationMillis milliseconds.
     */
    void adjustScroll(int scrollY, int durationMillis);
}
