package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PreloadPhaseSpTask$_lancet {
    private PreloadPhaseSpTask$_lancet() {
    }

    @Insert("run")
    @TargetClass(
            scope = Scope.ALL,
            value = "com.zalnotra.android.task.Task"
    )
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(PreloadPhaseSpTask task) {
        // The start time is taken before the body runs, so the tracked time includes every
        // preload.
        long startTime = System.currentTimeMillis();
        task.run$___twin___();

        // Tracking errors are reported and swallowed; errors from the task body propagate.
        try {
            TaskTracker.trackTask(startTime, task, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }

    }
}
