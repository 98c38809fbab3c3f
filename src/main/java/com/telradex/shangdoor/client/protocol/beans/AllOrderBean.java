/*
 * Pairs a list of WaitOrderBean rows with a String total; WaitPayOrderResult carries it as info.
 */
package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AllOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<WaitOrderBean> rows;
	public String total;
}
