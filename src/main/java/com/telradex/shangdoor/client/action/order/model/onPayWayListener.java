/*
 * Declares one callback, goPayWay, which receives an int type value.
 */
package com.telradex.shangdoor.client.action.order.model;

public interface onPayWayListener {
	public void goPayWay(int type);
}
