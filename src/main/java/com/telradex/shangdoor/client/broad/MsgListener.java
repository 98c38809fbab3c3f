/*
 * Callback for messages that carry a sender, a type string and any number of data values.
 */
package com.telradex.shangdoor.client.broad;

public interface MsgListener {

	public void onMsg(Object from, String type, Object... data);
}
