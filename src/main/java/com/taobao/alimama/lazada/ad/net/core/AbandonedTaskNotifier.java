/*
 * Runnable posted for a task evicted from the full failed queue; it reports onError with code
 * ERROR_BE_ABANDONED and a null message.
 */
package com.taobao.alimama.lazada.ad.net.core;

import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

final class AbandonedTaskNotifier implements Runnable {
    final AbsNetRequestTask task;

    AbandonedTaskNotifier(AbsNetRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.getCallback().onError("ERROR_BE_ABANDONED", null);
    }
}
