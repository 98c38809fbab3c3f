/*
 * Serializable group record that pairs a group id and optional text content with a list of
 * ProjectBean children. Constructors and setters store the list reference as given, without
 * copying. The list is therefore shared with whoever passed it in.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

public class Order_Project_Bean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String groupId;// 组ID
    private String groupContent;// 组内容
    private ArrayList<ProjectBean> chileList;// 值列表

    /**
     * This constructor leaves groupContent null; the three-argument constructor sets it as well.
     */
    public Order_Project_Bean(String groupId,
                              ArrayList<ProjectBean> chileList) {
        super();
        this.groupId = groupId;
        this.chileList = chileList;
    }
    public Order_Project_Bean(String groupId,String groupContent,
                              ArrayList<ProjectBean> chileList) {
        super();
        this.groupId = groupId;
        this.groupContent = groupContent;
        this.chileList = chileList;
    }

    /**
     * This constructor leaves every field null, to be filled through the setters.
     */
    public Order_Project_Bean() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupContent() {
        return groupContent;
    }

    public void setGroupContent(String groupContent) {
        this.groupContent = groupContent;
    }

    /**
     * This returns the stored list itself, so adding or removing items changes this group's
     * children.
     */
    public ArrayList<ProjectBean> getChileList() {
        return chileList;
    }

    public void setChileList(ArrayList<ProjectBean> chileList) {
        this.chileList = chileList;
    }

}
