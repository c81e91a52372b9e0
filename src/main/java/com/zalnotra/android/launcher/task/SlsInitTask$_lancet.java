package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class SlsInitTask$_lancet {
    @Insert("run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(SlsInitTask launcherTask) {
        long startTime = System.currentTimeMillis();
        // The body runs first; its exceptions skip tracking.
        launcherTask.run$___twin___();
        try {
            // Tracking errors are logged through MrvLogger only.
            TaskTracker.trackTask(startTime, launcherTask, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
    }

    private SlsInitTask$_lancet() {
    }
}
