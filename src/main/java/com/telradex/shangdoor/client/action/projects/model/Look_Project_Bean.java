/*
 * Holds one page of projects together with the overall count. total is a primitive int, so it
 * reads 0 when unset, while rows reads null rather than an empty list.
 */
package com.telradex.shangdoor.client.action.projects.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页的项目列表: total 为总数, rows 为本页项目.
 */
public class Look_Project_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private ArrayList<ProjectBean> rows;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<ProjectBean> getRows() {
		return rows;
	}

	public void setRows(ArrayList<ProjectBean> rows) {
		this.rows = rows;
	}
}
