package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class BlockTaskInitOverTask$_lancet {
    private BlockTaskInitOverTask$_lancet() {
    }

    /**
     * Timing wrapper: for off-main calls, the measured time ends at posting, not at the callback.
     */
    @Insert("run")
    @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(BlockTaskInitOverTask _this) {
        long start = System.currentTimeMillis();
        _this.run$___twin___();
        try {
            TaskTracker.trackTask(start, _this, 0);
        } catch (Throwable th) {
            // Tracker errors are logged and never escape run().
            MrvLogger.reportException("launcher", "TaskLancet.run", th);
        }
    }
}
