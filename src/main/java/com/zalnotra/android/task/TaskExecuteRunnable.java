/*
 * Wraps a DagTask so a handler or executor can call its no-argument execute method.
 */
package com.zalnotra.android.task;

/**
 * Excute task.
 */
final class TaskExecuteRunnable implements Runnable {
    final DagTask task;

    TaskExecuteRunnable(DagTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.execute();
    }
}
