package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Timing wrapper for TryUploadCpiTask. It is not instantiable and holds only the static hook.
 */
class TryUploadCpiTask$_lancet {
    private TryUploadCpiTask$_lancet() {
    }

    @Insert("run")
    @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(TryUploadCpiTask that) {
        // The start time is taken before the body runs, so the tracked duration includes the CPX
        // network-state call.
        long start = System.currentTimeMillis();
        // Exceptions from the CPX call propagate and skip tracking.
        that.run$___twin___();
        // A failure in tracking is reported and swallowed so it never fails the startup task.
        try {
            TaskTracker.trackTask(start, that, 0);
        } catch (Throwable throwable) {
            CompatLogger.reportException("launcher", "TaskLancet.run", throwable);
        }
    }
}
