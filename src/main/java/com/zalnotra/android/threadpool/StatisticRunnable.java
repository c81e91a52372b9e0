/*
 * Wraps a runnable so that TaskExecutor's statistic listener receives start and end events under
 * the task name.
 */
package com.zalnotra.android.threadpool;

final class StatisticRunnable extends TRunnable {
    final Runnable target;

    StatisticRunnable(Runnable runnable, String name) {
        super(name);
        this.target = runnable;
    }

    @Override
    public final void run() {
        if(TaskExecutor.statisticListener != null) {
            TaskExecutor.statisticListener.onTaskStart(this.taskName);
            // If the target throws, onTaskEnd is not reported.
            this.target.run();
            TaskExecutor.statisticListener.onTaskEnd(this.taskName);
        }
        else {
            this.target.run();
        }
    }
}
