/*
 * A serializable type with no fields, so an instance carries only its class identity.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 工人订单(WorkerOrderResult 的 info), 调用方不读取其成员.
 */
public class WorkerOrder implements Serializable {

	private static final long serialVersionUID = 1L;
}
