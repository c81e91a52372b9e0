package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class Android13WebViewCrashFixTask$_lancet {
    private Android13WebViewCrashFixTask$_lancet() {
    }

    /**
     * Wraps the task body with timing: the start time is taken before the body and handed to the
     * tracker afterwards.
     */
    @Insert("run")
    @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(Android13WebViewCrashFixTask _this) {
        long start = System.currentTimeMillis();
        _this.run$___twin___();
        try {
            // A tracker failure is reported, never thrown, so tracking cannot break task
            // execution.
            TaskTracker.trackTask(start, _this, 0);
        } catch (Throwable th) {
            MrvLogger.reportException("launcher", "TaskLancet.run", th);
        }
    }
}
