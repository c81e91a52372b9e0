/*
 * Decides once per launch whether APM timing is sampled, then initializes ProcedureManager. run()
 * wraps this in the _lancet helper, which times the task and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.procedure.ProcedureManager;

import java.util.Random;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ProcedureCreateTask extends BaseLauncherTask {

    public ProcedureCreateTask() {
        super("task_procedure_create");
    }

    final void run$___twin___() {
        // nextInt(100) yields 0 to 99, and only 0 or 1 pass the test, so about 2 in 100 launches
        // set ApmTimer.sampled to true. It is assigned before initProcedure, so anything reading
        // it there sees this launch's decision.
        ApmTimer.sampled = new Random(System.currentTimeMillis()).nextInt(100) < 2;
        ProcedureManager.initProcedure();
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(ProcedureCreateTask task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();

            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }

        }
    }
}
