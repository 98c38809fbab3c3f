/*
 * Plain holder for version-update data: version, force flag, remark and download address, all
 * strings that stay null until set. Because isForce is a String, the "1" flag is matched as text,
 * not as a number.
 */
package com.telradex.shangdoor.client.action.home.model;

/**
 * 版本更新信息: isForce 为 "1" 时强制更新.
 */
public class updateInfo {

    private String version;
    private String isForce;
    private String remark;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
