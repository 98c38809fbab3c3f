/*
 * Fills a caller-supplied map with common request entries: userCode, imei, the current time and a
 * Content-Type value.
 */
package com.telradex.shangdoor.client.http;

import android.content.Context;

import java.util.Map;

public class IServiceImpl implements IService {

	
	private void addCommonHeaders(Context context,Map<String,String> post){
		String userCode = "";
		String imei = "";
		post.put("userCode", userCode);
		post.put("imei", imei);
		// terminalTime is the epoch time in milliseconds, written as a decimal string.
		String time = Long.toString(System.currentTimeMillis());
		post.put("terminalTime", time);
		post.put("Content-Type", "*; charset=UTF-8");
		
	}
}
