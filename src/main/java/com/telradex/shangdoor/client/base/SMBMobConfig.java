/*
 * Holds the analytics event ids and the enum types whose Chinese display labels become attribute
 * values in analytics events. Each enum keeps its label in a mutable typeName field, which its
 * constructor fills from the constant's declaration. Callers read the label through getTypeName
 * when they build an event map.
 */
package com.telradex.shangdoor.client.base;

public class SMBMobConfig {
	/**
	 * Event ids passed as the event name to MobclickAgent.onEvent; the string values, not the
	 * constant names, are what gets recorded.
	 */
	public static final String EVENT_MAKE_ORDER = "make_order";
	public static final String PAY_ENTRY_WAY_AND_TYPE = "payEntryWayType";
	public static final String HOME_SORT_WAY = "homeSortWay";
	public static final String HOME_GO_WORKER_DETAIL_EVENT_WAY = "homeGoWorkerDetailEventWay";
	public static final String PROJECT_ENTRY_WAY = "project_entry_way";
	/** 项目类型 */
	public static enum ProjectType {
		MEMBER_PROJECT("会员专享"), HOME_SORT_PROJECT("首页分类项目"),ORDER_PROJECT("订单"),;

		/**
		 * The constructor goes through the public setter, so the label is exactly the declared
		 * string until someone calls setTypeName.
		 */
		ProjectType(String name) {
			setTypeName(name);
		}

		private String typeName;

		public String getTypeName() {
			return typeName;
		}

		/**
		 * Enum constants are single shared instances, so calling this changes the label for every
		 * user of the constant in the process, including every later analytics event.
		 */
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

	}
	public static enum  HomeGoWorkerDetailEventWay{

		FROM_WORKER_FENGCAI("师傅风采"), FROM_WORKER_KOUBEI("师傅口碑");
		HomeGoWorkerDetailEventWay(String name) {
			setTypeName(name);
		}

		private String typeName;

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
	}
	public static enum PayType {
		PAY_ZFB("支付宝"), PAY_WX("微信"), PAY_BFB("百度钱包"), PAY_HYK("会员卡"), PAY_XJ(
				"现金");

		PayType(String typeName) {
			setTypeName(typeName);
		}

		private String typeName;

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

	}
	public static enum PayEntryWay {
		PAY_ENTRY_ORDER_LIST("订单列表"), PAY_ENTRY_ORDER_DETAIL("订单详情"), PAY_ENTRY_MAKE_ORDER(
				"下单直接支付");

		PayEntryWay(String typeName) {
			setTypeName(typeName);
		}

		private String typeName;

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
	}
	public static enum MakeOrderEntryWay {

		PROJECT_LIST("项目列表"), PROJECT_DETAIL("项目详情"), WORKER_DETAIL("师傅详情"), ADD_TIME(
				"加钟"), MAKE_AGAIN("再次预约"), HOME_PROJECT("首页推荐"), WORKER_COLLECT(
				"师傅收藏"), HOME_SORT("首页分类");

		MakeOrderEntryWay(String typeName) {
			setTypeName(typeName);
		}

		private String typeName;

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

	}
}
