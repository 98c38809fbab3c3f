/*
 * Receives WorkerVideoAsyncTask's ResponseResult once the background load finishes.
 */
package com.telradex.shangdoor.client.action.personal.logic;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 获取护工视频地址的回调接口
 */
public interface WorkerVideoCallback {
	public void callback(ResponseResult result);
}
