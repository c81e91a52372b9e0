/*
 * Runnable delivering onSuccess with the parsed result; the code passed to the constructor is
 * accepted but not stored.
 */
package com.taobao.alimama.lazada.ad.net.core;

import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

final class SuccessNotifier implements Runnable {
    final AbsNetRequestTask task;
    final Object result;

    SuccessNotifier(AbsNetRequestTask task, String code, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.getCallback().onSuccess(result);
    }
}
