/*
 * Turns user actions into analytics events. Each static method builds a fresh string map of
 * attributes, mostly from the enum labels in SMBMobConfig, and sends it with MobclickAgent.onEvent
 * under one of that class's event ids, using MyApp.getAppContext().
 */
package com.telradex.shangdoor.client.base;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SMBMobclickAgent {
	public static void makeOrder(SMBMobConfig.MakeOrderEntryWay way,
			String projectName, String workerLevel) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("makeOrderType", way.getTypeName());
		map.put("projectName", projectName);
		map.put("workerLevel", workerLevel);
		MobclickAgent.onEvent(MyApp.getAppContext(),
				SMBMobConfig.EVENT_MAKE_ORDER, map);
	}

	public static void payEntryWay(SMBMobConfig.PayEntryWay way,
			SMBMobConfig.PayType type) {
		Map<String, String> map = new HashMap<String, String>();
		// A null entry way is recorded as paying straight after placing the order; type gets no
		// such default and must be non-null, because its label is read directly.
		if (way == null) {
			way = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
		}
		map.put("payEntryWay", way.getTypeName());
		map.put("payType", type.getTypeName());
		MobclickAgent.onEvent(MyApp.getAppContext(),
				SMBMobConfig.PAY_ENTRY_WAY_AND_TYPE, map);
	}

	public static void jumpToNextPage(SMBMobConfig.MakeOrderEntryWay way,
			String jumpToWhere) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sort_name", jumpToWhere);
		MobclickAgent.onEvent(MyApp.getAppContext(),
				SMBMobConfig.HOME_SORT_WAY, map);

	}

	public static void goWorkerDetailEventWay(
			SMBMobConfig.HomeGoWorkerDetailEventWay way) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("homeGoWorkerDetailType", way.getTypeName());
		MobclickAgent.onEvent(MyApp.getAppContext(),
				SMBMobConfig.HOME_GO_WORKER_DETAIL_EVENT_WAY, map);
	}
}
