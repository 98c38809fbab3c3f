/*
 * Adds nothing to Project_priceBean except its own serialVersionUID, so both types share one data
 * shape.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.action.projects.model.Project_priceBean;

/**
 * 工人项目某一级别的价格, 与项目列表的 Project_priceBean 同一份数据.
 */
public class ProjectPrice extends Project_priceBean {

	private static final long serialVersionUID = 1L;
}
