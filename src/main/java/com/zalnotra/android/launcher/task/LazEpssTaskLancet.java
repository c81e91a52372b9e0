/*
 * Times LazEpssTask's runBody and reports its start time to the task tracker, catching anything
 * the tracker throws so the launcher continues.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class LazEpssTaskLancet {
    private LazEpssTaskLancet() { }

    @Insert(value = "run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void runTracked(LazEpssTask _this) {
        // Read before runBody; if runBody throws, that exception escapes this method and no
        // tracking happens.
        long ts = System.currentTimeMillis();
        _this.runBody();
        // A Throwable from tracking alone is reported under the launcher tag rather than rethrown.
        try {
            TaskTracker.trackTask(ts, _this, 0);
        } catch (Throwable t) {
            MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
    }
}
