/*
 * Handle returned by submit; cancel passes the task to the manager, which acts only when the task
 * is waiting in the failed queue.
 */
package com.taobao.alimama.lazada.ad.net.core.future;

import com.taobao.alimama.lazada.ad.net.core.DefaultNetRequestManager;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

public final class TaskFuture implements Cancellable {
	private AbsNetRequestTask task;

    public TaskFuture(AbsNetRequestTask task) {
    	this.task = task;
	}

	@Override
	public final void cancel() {
		DefaultNetRequestManager.instance().cancel(task);
	}
}
