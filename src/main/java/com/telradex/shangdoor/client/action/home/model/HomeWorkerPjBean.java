/*
 * Adds no fields; it reuses Worker's data under its own type with its own serialVersionUID.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.action.worker.model.Worker;

/**
 * 首页附近商客评价, 与 Worker 同为工人数据(id, headPhoto, evaluateDetail).
 */
public class HomeWorkerPjBean extends Worker {

    private static final long serialVersionUID = 1L;
}
