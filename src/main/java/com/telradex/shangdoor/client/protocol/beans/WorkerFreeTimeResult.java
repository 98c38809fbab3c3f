/*
 * Carries one worker's day of half-hour slots as the response info; each public field is that
 * slot's text exactly as the server sent it.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

/**
 * 技师一天的空闲时段: p22 (10:30) 到 p46 (22:30) 每半小时一项, "1" 表示已被预约
 */
public class WorkerFreeTimeResult extends ResponseResult {
	public IsFree info;

	public static class IsFree {
		public String p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33, p34, p35, p36, p37, p38, p39, p40, p41,
				p42, p43, p44, p45, p46;
	}
}
