/*
 * An immutable option for the worker filter and sort popup, fixed in the constructor and exposed
 * only through getters.
 */
package com.telradex.shangdoor.client.action.worker.model;

/**
 * 工人列表筛选/排序弹窗的一项: workerRange 与 ranktype 是传给服务器的取值, name 是显示文字.
 */
public class WorkerPopItem {

	private int workerRange;
	private int ranktype;
	private String name;

	public WorkerPopItem(int workerRange, int ranktype, String name) {
		this.workerRange = workerRange;
		this.ranktype = ranktype;
		this.name = name;
	}

	public int getWorkerRange() {
		return workerRange;
	}

	public int getRanktype() {
		return ranktype;
	}

	public String getName() {
		return name;
	}
}
