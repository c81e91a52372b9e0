/*
 * Holds sync tasks for one worker and merges back-to-back command tasks. add() merges a command
 * task into the last queued one while that one has not been taken yet, and otherwise queues it.
 * take() blocks for the next task and clears pendingTask, so the next command task is queued on
 * its own.
 */
package com.taobao.message.sync.sdk.worker;

import android.taobao.windvane.util.d_2;

import com.taobao.message.sync.sdk.worker.task.MergeableTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;

import java.util.concurrent.LinkedBlockingQueue;

public final class MergeTaskQueue<E extends MergeableTask> {
    // Last queued task not yet taken; further command tasks are merged into it.
    private volatile E pendingTask;
    /**
     * Capped at 1000 entries, so put() blocks the caller while the queue is full.
     */
    LinkedBlockingQueue<E> queue = new LinkedBlockingQueue<>(1000);

    public final void add(E task) {
        if (task == null) {
            return;
        }
        // Example: queue two SyncCommandTasks A then B before any take(); B is merged into A and
        // the queue holds only A.
        if (this.pendingTask != null && (task instanceof SyncCommandTask) && (this.pendingTask instanceof SyncCommandTask)) {
            this.pendingTask.mergeFrom(task);
            return;
        }
        this.pendingTask = task;
        try {
            this.queue.put(task);
        } catch (InterruptedException e) {
            d_2.e("MergeTaskLinkedBlockingQueue");
        }
    }

    public final E take() {
        E task = null;
        try {
            task = this.queue.take();
            this.pendingTask = null;
            return task;
        } catch (InterruptedException e) {
            d_2.e("MergeTaskLinkedBlockingQueue");
            return task;
        }
    }
}
