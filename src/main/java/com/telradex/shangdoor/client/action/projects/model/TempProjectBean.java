/*
 * Holds a name and an int category type, both fixed by the constructor. There are no setters, so a
 * changed value needs a new instance.
 */
package com.telradex.shangdoor.client.action.projects.model;

import java.io.Serializable;

/**
 * 首页分类的名称和类型, 按分类id存在 SMBConfig(Java 序列化)和 Intent 中.
 */
public class TempProjectBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int categoryType;

	public TempProjectBean(String name, int categoryType) {
		this.name = name;
		this.categoryType = categoryType;
	}

	public String getName() {
		return name;
	}

	public int getCategoryType() {
		return categoryType;
	}
}
