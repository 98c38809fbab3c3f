/*
 * Has the same shape as ServiceTwoCatResult: a list of TwoCat entries in info.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.util.List;

public class TwoCatResult extends ResponseResult {
	public List<TwoCat> info;
}
