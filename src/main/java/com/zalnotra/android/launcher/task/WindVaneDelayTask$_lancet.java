package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Wraps doRun() with start-time capture and task tracking.
 */
class WindVaneDelayTask$_lancet {
    private WindVaneDelayTask$_lancet() {
    }

    @Insert("run")
    // com.zalnotra.android.task.Task
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(WindVaneDelayTask _this) {
        long startTime = System.currentTimeMillis();

        // An exception from doRun() propagates and tracking is skipped.
        _this.doRun();


        // Tracking failures are reported and kept from reaching the caller.
        try {
            TaskTracker.trackTask(startTime, _this, 0);
        } catch (Throwable throwable) {
            MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
        }
    }
}
