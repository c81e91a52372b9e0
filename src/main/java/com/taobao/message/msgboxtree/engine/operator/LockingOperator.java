/*
 * Serializes tasks through one ReentrantLock owned by this operator instance. handle takes the
 * lock before it binds a finish-once wrapper callback. The wrapper releases the lock on failure or
 * completion, before the event is passed downstream.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds a lock from the start of the task until it fails or completes.
 */

public final class LockingOperator implements TaskHandler {
    private ReentrantLock lock = new ReentrantLock();
    @Override
    public final void handle(Task task, TaskCallback callback, TaskEngine executor, CallContext callContext) {
        // Blocks until any earlier task on this instance has failed or completed; ReentrantLock
        // requires the unlocking calls to run on this same thread.
        lock.lock();
        executor.bindCallback(new FinishOnceCallback(callback) {
            @Override
            public final void onFailure(Object bizId, String errCode, String errMsg) {
                lock.unlock();
                super.onFailure(bizId, errCode, errMsg);
            }

            @Override
            public final void onData(Object data, DataInfo datainfo) {
                // Data events leave the lock held, so all results of one task arrive inside the
                // locked span.
                super.onData(data, datainfo);
            }

            @Override
            public final void onCompleted() {
                lock.unlock();
                super.onCompleted();
            }
        });
    }
}
