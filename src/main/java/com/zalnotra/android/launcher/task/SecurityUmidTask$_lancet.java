package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class SecurityUmidTask$_lancet {
    @Insert("run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(SecurityUmidTask launcherTask) {
        long startTime = System.currentTimeMillis();
        // Body exceptions are not caught here, so they skip the tracking call.
        launcherTask.run$___twin___();
        try {
            // Any Throwable from tracking is reported rather than rethrown.
            TaskTracker.trackTask(startTime, launcherTask, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
    }

    private SecurityUmidTask$_lancet() {
    }
}
