/*
 * Adds a list of PersonalWorkerItem entries, held in info, to ResponseResult.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息：平台工人列表
 */
public class PersonalWorkerListInfo extends ResponseResult {

    /**
     * Starts as an empty ArrayList, so getInfo is non-null unless setInfo is given null.
     */
    private List<PersonalWorkerItem> info = new ArrayList<PersonalWorkerItem>();

    public List<PersonalWorkerItem> getInfo() {
        return info;
    }

    public void setInfo(List<PersonalWorkerItem> info) {
        this.info = info;
    }

}
