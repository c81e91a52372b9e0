/*
 * Initializes SecurityGuardManager against the application context as a launcher task. If that
 * throws SecException, the exception's error code is stored in the static
 * CrashReportListener.SecurityErrorCode field, where code outside this class can read it.
 * Execution goes through run(), which hands off to the _lancet timing helper.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.zalnotra.android.init.CrashReportListener;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SecurityTask extends BaseLauncherTask {

    public SecurityTask(){
        super("task_SecurityGuard");
    }

    final void run$___twin___() {
        try {
            // The returned manager is not kept; only whether the call succeeds or throws matters
            // here.
            SecurityGuardManager.getInstance(application.getApplicationContext());
        } catch (SecException e) {
            // Overwrites any code stored earlier; on success the field is left as it was.
            CrashReportListener.SecurityErrorCode = e.getErrorCode();
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SecurityTask launcherTask) {
            long startTime = System.currentTimeMillis();
            launcherTask.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, launcherTask, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }

        private _lancet() {
        }
    }
}
