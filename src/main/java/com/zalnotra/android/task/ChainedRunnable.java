/*
 * Base class for tasks linked into a singly linked chain. execute runs this task's run between
 * optional start and end callbacks keyed by its name, then calls execute on the next task. The
 * whole chain therefore runs synchronously on the caller's thread. If run throws, the end callback
 * and the rest of the chain are skipped.
 */
package com.zalnotra.android.task;


/**
 * 以责任链方式组织的任务
 */
public abstract class ChainedRunnable implements Runnable {
    private OnStatisticListener listener;
    private ChainedRunnable nextTask;
    private String taskName;

    public ChainedRunnable() {
        // The default name is the simple class name, which is empty for anonymous subclasses.
        taskName = getClass().getSimpleName();
    }

    public ChainedRunnable(String taskName, OnStatisticListener listener) {
        this.taskName = taskName;
        this.listener = listener;
    }

    public final void setNextTask(ChainedRunnable nextTask) {
        this.nextTask = nextTask;
    }

    public final void execute() {
        if (listener != null) {
            listener.onTaskStart(taskName);
        }
        run();
        if (listener != null) {
            listener.onTaskEnd(taskName);
        }
        if (nextTask != null) {
            // The call recurses, so each linked task adds stack frames until the chain ends.
            nextTask.execute();
        }
    }
}
