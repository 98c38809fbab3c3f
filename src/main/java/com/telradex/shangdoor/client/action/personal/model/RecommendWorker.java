/*
 * Adds nothing to Worker except its own serialVersionUID, which gives this list a distinct type.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.action.worker.model.Worker;

/**
 * 服务过的/推荐的工人(id, nickName, headPhoto), 与 Worker 同为工人数据.
 */
public class RecommendWorker extends Worker {

    private static final long serialVersionUID = 1L;
}
