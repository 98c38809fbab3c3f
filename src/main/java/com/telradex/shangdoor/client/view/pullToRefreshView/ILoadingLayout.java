package com.telradex.shangdoor.client.view.pullToRefreshView;

public interface ILoadingLayout {
	/**
	 * RESET and NONE differ: RESET is the idle state after a pull ends, NONE the state before any
	 * pull.
	 */
	public static enum State {
		/** 缺省状态 **/
		NONE,

		/** 未执行刷新 **/
		RESET,

		/** 下拉刷新 **/
		PULL_TO_REFRESH,

		/** 释放刷新 **/
		RELEASE_TO_REFRESH,

		/** 正在刷新 **/
		REFRESHING,

		/** 加载中 **/
		@Deprecated
		LOADING,

		/** 已加载全部 **/
		NO_MORE_DATA
	}

	/** 获取内容视图大小 **/
	public int getContentSize();

	/**
	 * 设置状态
	 * 
	 * @param state
	 */
	public void setState(State state);

	/** 获取当前状态 **/
	public State getState();

	/**
	 * 拉动
	 * 
	 * @param scaleOfLayout
	 */
	public void onPull(float scaleOfLayout);
}
