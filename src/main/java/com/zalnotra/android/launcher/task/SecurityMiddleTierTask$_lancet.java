package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class SecurityMiddleTierTask$_lancet {
    @Insert("run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(SecurityMiddleTierTask launcherTask) {
        // The start time is taken before the task body, so the tracked duration covers the whole
        // body.
        long startTime = System.currentTimeMillis();
        // An exception from the body propagates here and skips tracking; only tracking failures
        // are caught below.
        launcherTask.run$___twin___();
        try {
            TaskTracker.trackTask(startTime, launcherTask, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
    }

    private SecurityMiddleTierTask$_lancet() {
    }
}
