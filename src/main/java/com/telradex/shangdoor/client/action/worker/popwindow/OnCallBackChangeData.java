/*
 * Callback a popup uses to hand the chosen WorkerPopItem back to its owner.
 */
package com.telradex.shangdoor.client.action.worker.popwindow;

import com.telradex.shangdoor.client.action.worker.model.WorkerPopItem;

public interface OnCallBackChangeData {
	public void onchangeData(WorkerPopItem workerPopItem);
}
