/*
 * Adds a string-to-string map, info, to ResponseResult. Map.get returns null for an id that is
 * absent, and info itself is null until set.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;
import java.util.Map;

/**
 * 工人视频地址, info 为 工人id -> 视频地址.
 */
public class WorkerVideoResult extends ResponseResult {

    private Map<String, String> info;

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }
}
