/*
 * Adds nothing to Project.ProjectTypes except its own serialVersionUID, which gives this package a
 * type of its own.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.protocol.beans.Project;

/**
 * 项目分类, 即旧版 Project.ProjectTypes (id, name, parentId, isRoot...).
 */
public class ProjectTypes extends Project.ProjectTypes {

	private static final long serialVersionUID = 1L;
}
