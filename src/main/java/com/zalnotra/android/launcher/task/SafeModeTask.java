/*
 * Starts SafeModeManager for the application as the launch task named "s_safemode". run()
 * delegates to the _lancet helper, which records the start time, runs start(), and reports the
 * duration to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.app_init.SafeModeManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SafeModeTask extends BaseLauncherTask{
    public SafeModeTask() {
        super("s_safemode");
    }
    final void run$___twin___() {
        // getInstance takes the inherited application field. An exception from start() propagates
        // out of run() and no tracking record is made.
        SafeModeManager.getInstance(application).start();
    }
    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(
                scope = Scope.ALL,
                value = "com.zalnotra.android.task.Task"
        )
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SafeModeTask task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();

            try {
                // Tracking errors are reported to MrvLogger and not rethrown.
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }

        }
    }
}
