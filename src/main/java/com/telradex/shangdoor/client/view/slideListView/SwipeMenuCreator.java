/*
 * Callback that fills the SwipeMenu it is handed with items.
 */
package com.telradex.shangdoor.client.view.slideListView;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
