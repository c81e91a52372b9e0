/*
 * Wraps a task for an executor: it runs execute and passes any Exception to g_2.i, so a failing
 * task does not escape the worker.
 */
package com.taobao.android.behavix.task;

import com.taobao.mediaplay.g_2;

final class TaskRunnable implements Runnable {
    final BehaviXTask task;

    TaskRunnable(BehaviXTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            task.execute();
        } catch (Exception e) {
            String taskType = this.task.behaviXTaskType.taskName;
            g_2.i((String) null, e);
        }
    }
}
