/*
 * Collects six startup timestamps from static holders and checks that all of them are set and
 * strictly increasing. It turns them into six durations as decimal strings, plus an optional
 * procedure name, and hands the map to SlsManager.asyncUploadLog under one topic. The fields start
 * at -1, meaning unset, and each run overwrites them before validation. If validation fails,
 * nothing is uploaded. run() goes through the _lancet helper that times the task.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.procedure.Procedure;
import com.zalnotra.android.launcher.procedure.ProcedureManager;
import com.zalnotra.android.test.experience.sls.SlsManager;
import com.taobao.monitor.impl.data.f_2;

import java.util.HashMap;
import java.util.Map;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SlsUploadPerfDataTask extends BaseLauncherTask {
    private static final String TOPIC = "LazadPerformancetData";

    /**
     * Map keys for the uploaded record, each paired with the duration computed from the same-named
     * local variable in run$___twin___.
     */
    private static final String PROCESS_TIME = "processTime";
    private static final String ATTACH_TO_APMINIT = "attachToApmInit";
    private static final String APMINIT_TO_HOME_START_RENDER = "apmInitToRenderStart";
    private static final String APMINIT_TO_HOME_FINISH_RENDER = "apmInitToRenderFinish";
    private static final String APMINIT_TO_HOME_INERACTIVE = "apmInitToInteractive";
    private static final String TOTAL_LAUNCH_TIME = "totalLaunchTime";
    private static final String STARTUP_PROCEDURE_TYPE = "startupProcedureType";

    /**
     * -1 marks a timestamp as unset, and isDataValid rejects the run if any field still holds -1
     * after the reads.
     */
    private long processStartTime = -1;
    private long applicationAttachTime = -1;
    private long apmInitTime = -1;
    private long renderStartTime = -1;
    private long renderFinishTime = -1;
    private long interactiveTime = -1;

    public SlsUploadPerfDataTask() {
        super("task_sls_upload_perf_data");
    }

    /**
     * Returns null when ProcedureManager has no current procedure, and the caller then leaves the
     * startupProcedureType key out of the map.
     */
    private String getStartupProcedureType() {
        Procedure procedure = ProcedureManager.getProcedure();
        if (procedure == null) {
            return null;
        } else {
            return procedure.getProcedureName();
        }
    }

    /**
     * Requires every timestamp to differ from -1 and each to be strictly less than the next in
     * launch order, so equal adjacent values also fail. For example, 100, 150, 300, 420, 510, 600
     * passes, while swapping render start and finish to 510 and 420 fails.
     */
    private boolean isDataValid() {
        boolean allCornerTimeIsSet = processStartTime != -1 && applicationAttachTime != -1 && apmInitTime != -1 && renderStartTime != -1 && renderFinishTime != -1 && interactiveTime != -1;
        boolean timesAreCorrectlyOrdered = processStartTime < applicationAttachTime && applicationAttachTime < apmInitTime && apmInitTime < renderStartTime && renderStartTime < renderFinishTime && renderFinishTime < interactiveTime;
        boolean dataIsValid = allCornerTimeIsSet && timesAreCorrectlyOrdered;
        return dataIsValid;
    }

    final void run$___twin___() {
        // Reads each source once into a field so that validation and the subtractions below all
        // see the same values.
        processStartTime = f_2.h;
        applicationAttachTime = LazGlobal.sApplicationAttachTime;
        apmInitTime = f_2.i;
        renderStartTime = LazGlobal.sHomeRenderStartTime;
        renderFinishTime = LazGlobal.sHomeRenderFinishTime;
        interactiveTime = LazGlobal.sHomeInteractiveTime;

        if (!isDataValid()) {
            return;
        }

        Map<String, String> slsPerfData = new HashMap<>(8);
        // Because the ordering check passed, every difference is positive. With 100, 150, 300,
        // 420, 510, 600 this gives processTime 50, attachToApmInit 150, apmInitToRenderStart 120,
        // apmInitToRenderFinish 210, apmInitToInteractive 300 and totalLaunchTime 500.
        String processTime = String.valueOf(applicationAttachTime - processStartTime);
        String attachToApmInit = String.valueOf(apmInitTime - applicationAttachTime);
        String apmInitToRenderStart = String.valueOf(renderStartTime - apmInitTime);
        String apmInitToRenderFinish = String.valueOf(renderFinishTime - apmInitTime);
        String apmInitToInteractive = String.valueOf(interactiveTime - apmInitTime);
        String totalLaunchTime = String.valueOf(interactiveTime - processStartTime);
        String startupProcedureType = getStartupProcedureType();

        slsPerfData.put(PROCESS_TIME, processTime);
        slsPerfData.put(ATTACH_TO_APMINIT, attachToApmInit);
        slsPerfData.put(APMINIT_TO_HOME_START_RENDER, apmInitToRenderStart);
        slsPerfData.put(APMINIT_TO_HOME_FINISH_RENDER, apmInitToRenderFinish);
        slsPerfData.put(APMINIT_TO_HOME_INERACTIVE, apmInitToInteractive);
        slsPerfData.put(TOTAL_LAUNCH_TIME, totalLaunchTime);
        // With no procedure, the key is omitted rather than stored with a null value.
        if (startupProcedureType != null) {
            slsPerfData.put(STARTUP_PROCEDURE_TYPE, startupProcedureType);
        }

        SlsManager.asyncUploadLog(TOPIC, slsPerfData);
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SlsUploadPerfDataTask launcherTask) {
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
