/*
 * Runs one report and then reposts itself after REPORT_INTERVAL_MS while the owner's failCount is
 * below 5, so the loop ends after five straight runs without new data.
 */
package com.zalnotra.android.launcher.codetrack;

import com.zalnotra.android.threadpool.TaskExecutor;

final class ReportRetryTask implements Runnable {
    final ClassCallTracker owner;

    ReportRetryTask(ClassCallTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ClassCallTracker.reportCallTimes(owner);
        if (owner.failCount < 5) {
            TaskExecutor.postBgDelayed(ClassCallTracker.REPORT_INTERVAL_MS, this);
        }
    }
}
