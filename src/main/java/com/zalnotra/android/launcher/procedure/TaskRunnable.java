package com.zalnotra.android.launcher.procedure;

import com.zalnotra.android.task.TaskGroup;

/**
 * Evaluates and then executes one task group on whichever thread runs it; onCreate submits the
 * deferred group to the pool this way.
 */
final class TaskRunnable implements Runnable {
    final TaskGroup task;

    TaskRunnable(TaskGroup task) {
        this.task = task;
    }
    public final void run() {
        this.task.evaluation(null);
        this.task.execute();
    }
}
