/*
 * Callback that hands the result of a finished load, a list of integers, to its listener.
 */
package com.telradex.shangdoor.client.view;

import java.util.List;

public interface LoadStateInterface {
	public void onLoadComplete(List<Integer> result);
}
