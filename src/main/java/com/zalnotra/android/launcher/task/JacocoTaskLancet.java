/*
 * Times JacocoTask's runBody and reports its start time to the task tracker; tracker errors are
 * caught so they never reach the launcher.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class JacocoTaskLancet {
    private JacocoTaskLancet() { }

    @Insert(value = "run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void runTracked(JacocoTask _this) {
        // Read before runBody; a runBody exception is not caught here, so it propagates and the
        // tracker is not called.
        long ts = System.currentTimeMillis();
        _this.runBody();
        // Only the tracking call is guarded, and its Throwable is reported under the launcher tag.
        try {
            TaskTracker.trackTask(ts, _this, 0);
        } catch (Throwable t) {
            MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
    }
}
