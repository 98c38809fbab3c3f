/*
 * Names the screens that can open the full-screen image pager; each type string is matched against
 * the pager's "from" intent extra.
 */
package com.telradex.shangdoor.client.view.imgpager;

/**
 * 看大图的来源: 评价照片 (FROM_PJ_PHOTO) 是本机文件, 其余是网络图片.
 */
public enum FromEnum {
    FROM_WORKERDETAIL("workerDetail"), FROM_WORKE_PJ("workerPj"), FROM_PJ_PHOTO("pjPhoto");

    private final String type;

    FromEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
