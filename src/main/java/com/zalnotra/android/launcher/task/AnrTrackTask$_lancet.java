package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class AnrTrackTask$_lancet {
    private AnrTrackTask$_lancet() {
    }

    /**
     * Timing wrapper: runs the task body, then reports its duration to TaskTracker.
     */
    @Insert("run")
    @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(AnrTrackTask _this) {
        long start = System.currentTimeMillis();
        _this.run$___twin___();
        try {
            // Tracker errors are logged and never propagated to the launcher.
            TaskTracker.trackTask(start, _this, 0);
        } catch (Throwable th) {
            MrvLogger.reportException("launcher", "TaskLancet.run", th);
        }
    }
}
