package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class LazTerminatorTask$_lancet {
    private LazTerminatorTask$_lancet() {}

    /**
     * Runs the task body first and only then reports its duration. A body that throws skips
     * tracking, and a tracking failure is only logged.
     */
    @Insert("run")
    @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(LazTerminatorTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
            TaskTracker.trackTask(startTime ,task,0 );
        } catch (Throwable ex) {
MrvLogger.reportException("launcher", "TaskLancet.run", ex);
        }}
}
