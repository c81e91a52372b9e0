/*
 * Wraps the business callback for the first handler of a chain. On failure or completion it sets
 * the shared completed flag, which stops HandlerRegistryImpl from starting further handlers,
 * enqueues a QueueSentinel, and then forwards through FinishOnceCallback.
 */
package com.taobao.message.msgboxtree.engine;

import java.util.concurrent.atomic.AtomicBoolean;

final class QueueSignalCallback extends FinishOnceCallback<Object> {
    final AtomicBoolean completed;
    final FullExecuteInfo info;

    @Override
    final public void onFailure(Object data, String errCode, String error) {
        this.completed.set(true);

        // An interrupted put is ignored so that the delegate is still notified.
        try {
            this.info.getQueue().put(new QueueSentinel());
        } catch (InterruptedException ignored) {
        }

        super.onFailure(data, errCode, error);
    }

    @Override
    final public void onCompleted() {
        this.completed.set(true);

        try {
            this.info.getQueue().put(new QueueSentinel());
        } catch (InterruptedException ignored) {
        }

        super.onCompleted();
    }

    QueueSignalCallback(TaskCallback callback, Task task, AtomicBoolean completed, FullExecuteInfo info) {
        super(callback);
        this.completed = completed;
        this.info = info;
    }
}
