/*
 * Runnable that delivers onFailure with the stored code and message; the manager posts it when a
 * failed task is queued for another retry.
 */
package com.taobao.alimama.lazada.ad.net.core;

import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

final class FailureNotifier implements Runnable {
    final AbsNetRequestTask task;
    final String code;
    final String message;

    FailureNotifier(AbsNetRequestTask task, String code, String msg) {
        this.task = task;
        this.code = code;
        this.message = msg;
    }

    @Override
    public final void run() {
        task.getCallback().onFailure(code, message);
    }
}
