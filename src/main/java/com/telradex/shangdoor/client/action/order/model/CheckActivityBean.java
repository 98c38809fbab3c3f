/*
 * Serializable holder of six strings: redShareId, sum, zhu, fu, img_url and url. Each getter
 * returns exactly what the matching setter stored, with no validation, so any of them may be null.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

public class CheckActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String redShareId;
    /**
     * The sum is held as text, so callers must parse it before arithmetic. Parsing fails when it
     * was never set and is still null.
     */
    private String sum;
    private String zhu;
    private String fu;
    private String img_url;
    private String url;

    public String getRedShareId() {
        return redShareId;
    }

    public void setRedShareId(String redShareId) {
        this.redShareId = redShareId;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getZhu() {
        return zhu;
    }

    public void setZhu(String zhu) {
        this.zhu = zhu;
    }

    public String getFu() {
        return fu;
    }

    public void setFu(String fu) {
        this.fu = fu;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
