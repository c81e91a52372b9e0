/*
 * This launcher task is named "task_apply" and its body is empty. Running it therefore only goes
 * through the _lancet wrapper, which times the call, passes the start time to TaskTracker and
 * reports any tracking error to MrvLogger.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ApplyChangeTask extends BaseLauncherTask {
    public ApplyChangeTask() {
        super("task_apply");
    }

    /**
     * Nothing runs here, so the duration TaskTracker records covers only this empty call.
     */
    final void run$___twin___() {
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(ApplyChangeTask _this) {
            // The start time is taken before the empty body; a throw from TaskTracker is reported
            // rather than rethrown.
            long start = System.currentTimeMillis();
            _this.run$___twin___();
            try {
                TaskTracker.trackTask(start, _this, 0);
            } catch (Throwable th) {
                MrvLogger.reportException("launcher", "TaskLancet.run", th);
            }
        }
    }
}
