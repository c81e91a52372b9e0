package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class MtopPoolInitTask$_lancet {
    private MtopPoolInitTask$_lancet() {}

    @Insert("run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(MtopPoolInitTask task) {
        // Start time is taken before the body runs so the tracked duration covers the whole task.
        long startTime = System.currentTimeMillis();
        // An exception from the task body is not caught here and propagates to the caller, and
        // then no tracking happens.
        task.run$___twin___();
        try {
            TaskTracker.trackTask(startTime, task, 0);
        } catch (Throwable e) {
            // Tracking failures are only reported, so a tracker error never fails the task.
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
    }
}
