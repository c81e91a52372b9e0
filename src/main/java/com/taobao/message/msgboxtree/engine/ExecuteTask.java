/*
 * Scheduled unit of work that dispatch creates for one task. When run, it makes sure the engine's
 * tree is initialized, then runs adjustTask under the engine's read lock and logs the elapsed
 * time.
 */
package com.taobao.message.msgboxtree.engine;

import android.os.SystemClock;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.BaseTask2;

final class ExecuteTask extends BaseTask2 {
    final ChainEngineImpl engine;
    final Task task;
    final TaskCallback callback;
    final CallContext context;

    ExecuteTask(ChainEngineImpl engine, Task task, TaskCallback callback, CallContext context) {
        this.engine = engine;
        this.task = task;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void execute() {
        // Initialization must come before taking the read lock, since refreshTree needs the write
        // lock, which a thread holding the read lock can never get.
        this.engine.initializeTree();
        this.engine.acquireReadLock();
        try {
            long now = SystemClock.elapsedRealtime();
            this.engine.adjustTask(this.task, this.callback, this.context);
            android.taobao.windvane.util.d_2.l(2, "IM_TreeEngineImpl", "task execute time:" + (SystemClock.elapsedRealtime() - now) + ", task = " + this.task);
        } finally {
            this.engine.releaseReadLock();
        }

    }
}
