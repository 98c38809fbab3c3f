/*
 * Holds a place title and a content string. It is Serializable with a fixed serialVersionUID, so
 * stored copies still read back after compatible field changes.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 地址搜索提示: title 为地点名称, content 为详细地址; 以 Java 序列化保存在 SMBConfig.
 */
public class WorkerAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
