package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Wraps doRun() with start-time capture and task tracking.
 */
class UpdateI18NTask$_lancet {
    private UpdateI18NTask$_lancet() {
    }

    @Insert("run")
    // com.zalnotra.android.task.Task
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(UpdateI18NTask _this) {
        long startTime = System.currentTimeMillis();

        // An exception from doRun() propagates and skips tracking; only UpdateI18NTask catches its
        // own errors.
        _this.doRun();


        // Tracking failures are reported and never break the launcher.
        try {
            TaskTracker.trackTask(startTime, _this, 0);
        } catch (Throwable throwable) {
            MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
        }
    }
}
