package com.telradex.shangdoor.client.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 设定下拉刷新时ListView下拉拉伸、透明的属性
 * 
 * @param <T>
 */
public interface IPullToZoom<T extends View> {

	/**
	 * 获得拉动的视图
	 */
	public T getPullRootView();

	/**
	 * 获得头部视图
	 */
	public View getHeaderView();

	/**
	 * 获得拉伸视图
	 */
	public View getZoomView();

	/**
	 * 是否可下拉拉伸
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * 是否隐藏头部
	 */
	public boolean isHideHeader();

	/**
	 * 是否视差
	 */
	public boolean isParallax();

	/**
	 * 是否拉伸
	 */
	public boolean isZooming();

	/**
	 * 处理属性
	 */
	public void handleStyledAttributes(TypedArray typedArray);

}
