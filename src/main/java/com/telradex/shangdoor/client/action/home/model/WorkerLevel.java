/*
 * Plain code/name pair filled through setters; it is not Serializable, and both fields stay null
 * until set.
 */
package com.telradex.shangdoor.client.action.home.model;

/**
 * 工人级别字典项(DICTBYCODE 的 info): code 为级别 code, name 为级别名称.
 */
public class WorkerLevel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
