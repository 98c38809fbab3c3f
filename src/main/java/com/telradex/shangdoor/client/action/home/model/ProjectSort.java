/*
 * Serializable bean for one home-page category entry. The int categoryType decides how the entry
 * is used, while name, url, description and photo are plain strings.
 */
package com.telradex.shangdoor.client.action.home.model;

import java.io.Serializable;

/**
 * 首页项目分类: categoryType 1 分类列表, 2 广告链接, 3 功能(categoryDesc 为编号).
 */
public class ProjectSort implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String categoryName;
    /**
     * Primitive int, so an entry whose type was never set reads as 0, which matches none of the
     * types listed in the class comment.
     */
    private int categoryType;
    private String categoryUrl;
    /**
     * Holds a function number when categoryType is 3, but it is still a String, so compare it as
     * text.
     */
    private String categoryDesc;
    private String categoryPhoto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryPhoto() {
        return categoryPhoto;
    }

    public void setCategoryPhoto(String categoryPhoto) {
        this.categoryPhoto = categoryPhoto;
    }
}
