/*
 * Holds a single advertisement id; being Serializable, it can travel through Java serialization as
 * one object.
 */
package com.telradex.shangdoor.client.action.home.model;

import java.io.Serializable;

/**
 * 广告的扩展信息(广告id), 分享成功后回传给服务器.
 */
public class AdvertisingExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
