package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class AppInitImplTask$_lancet {
    private AppInitImplTask$_lancet() {
    }

    @Insert("run")
    @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(AppInitImplTask _this) {
        // Timing wrapper: measures this task from the start time and reports it afterwards.
        long start = System.currentTimeMillis();
        _this.run$___twin___();
        try {
            TaskTracker.trackTask(start, _this, 0);
        } catch (Throwable th) {
            // Tracker errors are reported and kept from reaching the launcher.
            MrvLogger.reportException("launcher", "TaskLancet.run", th);
        }
    }
}
