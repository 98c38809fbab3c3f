/*
 * Adds a single string, collectedId, to everything inherited from Worker, so one object carries
 * both ids; it declares its own serialVersionUID.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.action.worker.model.Worker;

/**
 * 收藏的工人, 与 Worker 同为工人数据: id 为收藏记录id, collectedId 为工人id.
 */
public class PersonalWorkerItem extends Worker {

    private static final long serialVersionUID = 1L;

    private String collectedId;

    public String getCollectedId() {
        return collectedId;
    }

    public void setCollectedId(String collectedId) {
        this.collectedId = collectedId;
    }
}
