/*
 * Attached to the last idle group. When that group finishes, it calls reportIdle, which ends the
 * monitor group only during the idle stage.
 */
package com.zalnotra.android.launcher.procedure;

import com.zalnotra.android.task.DagTask;

final class TaskChainListener implements DagTask.TaskListener {

    final StartupProcedure procedure;

    TaskChainListener(StartupProcedure procedure) {
        this.procedure = procedure;
    }

    public final void onTaskFinished(DagTask dagTask) {
        dagTask.getTaskName();
        StartupProcedure.reportIdle(procedure);
    }
}
