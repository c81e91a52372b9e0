package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PreloadCachePhase2Task$_lancet {
    private PreloadCachePhase2Task$_lancet() {
    }

    @Insert("run")
    @TargetClass(
            scope = Scope.ALL,
            value = "com.zalnotra.android.task.Task"
    )
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(PreloadCachePhase2Task task) {
        // The start time is taken before the task body runs, so the tracked duration covers the
        // whole task.
        long startTime = System.currentTimeMillis();
        // If the task body throws, the exception propagates and no tracking happens; only failures
        // from tracking are caught below.
        task.run$___twin___();

        try {
            TaskTracker.trackTask(startTime, task, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }

    }
}
