package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class SlsUploadPerfDataTask$_lancet {
    @Insert("run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(SlsUploadPerfDataTask launcherTask) {
        long startTime = System.currentTimeMillis();
        // Body exceptions propagate and skip the tracking call.
        launcherTask.run$___twin___();
        try {
            // Tracking failures are reported, not rethrown.
            TaskTracker.trackTask(startTime, launcherTask, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
    }

    private SlsUploadPerfDataTask$_lancet() {
    }
}
