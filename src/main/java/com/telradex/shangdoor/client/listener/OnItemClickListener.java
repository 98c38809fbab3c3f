/*
 * Callback for an item click inside a LinearLayout, given view, position and id.
 */
package com.telradex.shangdoor.client.listener;

import android.view.View;
import android.widget.LinearLayout;

public interface OnItemClickListener {
	public void onItemClick(LinearLayout layout, View v, int position, long id);
}
