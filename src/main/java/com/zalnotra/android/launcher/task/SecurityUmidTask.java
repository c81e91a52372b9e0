/*
 * Requests the UMID component from SecurityGuardManager during launch, using the application
 * context. A SecException is caught and its error code stored in
 * CrashReportListener.SecurityErrorCode, the same static field SecurityTask writes, so whichever
 * of the two fails last leaves its code there. run() delegates to the _lancet helper that times
 * and tracks the task.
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
public class SecurityUmidTask extends BaseLauncherTask {

    public SecurityUmidTask() {
        super("task_security_umid");
    }

    final void run$___twin___() {
        try {
            // getInstance and getUMIDComp share one try block, so a failure in either lands in the
            // same handler.
            SecurityGuardManager.getInstance(application.getApplicationContext()).getUMIDComp();
        } catch (SecException e) {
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SecurityUmidTask launcherTask) {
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
