/*
 * A Worker subtype that adds no fields, only its own serialVersionUID.
 */
package com.telradex.shangdoor.client.action.worker.model;

/**
 * 工人条目, 即 Worker (同样的字段), 按工人页面之间传递.
 */
public class WorkerItem extends Worker {

	private static final long serialVersionUID = 1L;
}
