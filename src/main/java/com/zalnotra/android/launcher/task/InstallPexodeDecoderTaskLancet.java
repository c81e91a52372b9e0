/*
 * Times InstallPexodeDecoderTask's runBody and reports its start time to the task tracker; any
 * failure inside the tracker is caught and reported.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class InstallPexodeDecoderTaskLancet {
    private InstallPexodeDecoderTaskLancet() { }

    @Insert(value = "run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void runTracked(InstallPexodeDecoderTask _this) {
        // Taken before runBody, so the reported start covers the whole body; if runBody throws,
        // the exception propagates and tracking does not run.
        long ts = System.currentTimeMillis();
        _this.runBody();
        // Guarding only the tracker keeps a reporting failure from turning a finished task into a
        // failed one.
        try {
            TaskTracker.trackTask(ts, _this, 0);
        } catch (Throwable t) {
            MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
    }
}
