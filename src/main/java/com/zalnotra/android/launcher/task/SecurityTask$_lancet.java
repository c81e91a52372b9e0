package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class SecurityTask$_lancet {
    @Insert("run")
    @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(SecurityTask launcherTask) {
        long startTime = System.currentTimeMillis();
        // Runs the task body first; if it throws, no timing is tracked for this run.
        launcherTask.run$___twin___();
        try {
            // A tracking failure is reported and never escapes the task.
            TaskTracker.trackTask(startTime, launcherTask, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
    }

    private SecurityTask$_lancet() {
    }
}
