/*
 * Initializes NExpManager and then NetworkDiagnosisManager at startup, each through its singleton.
 * run goes through the _lancet helper, which records the start time, runs the body and passes the
 * timing to TaskTracker; a tracking failure is reported rather than thrown.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.nexp.netdiagnosis.NetworkDiagnosisManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class NexpInitTask extends BaseLauncherTask {
    public NexpInitTask() {
        super("task_nexp_init");
    }

    final void run$___twin___() {
        NExpManager.getInstance().init();
        NetworkDiagnosisManager.getInstance().init();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(NexpInitTask task) {
            long startTime = System.currentTimeMillis();
            // If either init throws, the exception skips tracking and propagates to the caller of
            // run.
            task.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }
    }
}
