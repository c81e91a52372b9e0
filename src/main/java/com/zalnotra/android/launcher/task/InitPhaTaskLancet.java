/*
 * Times InitPhaTask's runBody and hands its start time to the task tracker, keeping tracker
 * failures out of the launcher.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class InitPhaTaskLancet {
    private InitPhaTaskLancet() { }

    @Insert(value = "run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void runTracked(InitPhaTask _this) {
        // The start time is read before runBody; if runBody throws, the exception propagates and
        // tracking is skipped.
        long ts = System.currentTimeMillis();
        _this.runBody();
        // Only tracking is guarded: a Throwable from it is reported under the launcher tag instead
        // of failing the task.
        try {
            TaskTracker.trackTask(ts, _this, 0);
        } catch (Throwable t) {
            MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
    }
}
