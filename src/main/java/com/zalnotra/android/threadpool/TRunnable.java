/*
 * Base runnable carrying a mutable task name that subclasses use for reporting.
 */
package com.zalnotra.android.threadpool;

public abstract class TRunnable implements Runnable {
    public String taskName;

    public TRunnable(String taskName) {
        this.taskName = taskName;
    }
}
