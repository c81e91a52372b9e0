/*
 * Sends one launch-timing report whenever ApmTimer.needsReport is set. It clears the flag and
 * fills a string map with the launch path, type, flags and phase durations. It then adds each
 * completed ApmTimer span and reports the map through the UT reporter under module Launch_Details
 * and point launch_task_cost. run() enters through the static timing helper, which records this
 * task's own cost after the body.
 */
package com.zalnotra.android.launcher.task;

import android.util.Pair;

import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.procedure.ProcedureManager;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.taobao.monitor.impl.data.f_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UTRecordTimeCostTask extends BaseLauncherTask {

    private static final String MONITER_POINT = "launch_task_cost";
    private static final String MODULE = "Launch_Details";

    private static final String PROCESS_TIME = "processTime";
    private static final String SYSTEM_INIT_TIME = "systemInitDuration";
    private static final String APMINIT_TO_HOME_START_RENDER = "apmInitToRenderStart";
    private static final String APMINIT_TO_HOME_FINISH_RENDER = "apmInitToRenderFinish";
    private static final String APMINIT_TO_HOME_INERACTIVE = "apmInitToInteractive";
    private static final String ATTACH_TO_APMINIT = "attachToApmInit";
    private static final String TOTAL_LAUNCH_TIME = "totalLaunchTime";

    private static final String IS_FIRST_LAUNCH = "isFirstLaunch";
    private static final String IS_SHOW_SPLASH = "isShowSplash";

    private final String LAUCNH_PROCEDURE_PATH = "launchproc";
    private final String LAUCNH_TYPE = "lazlaunch";

    public UTRecordTimeCostTask() {
        super("task_record_time_cost");
    }

    final void run$___twin___() {
        if (ApmTimer.needsReport) {
            // The flag is cleared before the report is built, so a later run sends nothing unless
            // the flag is set again.
            ApmTimer.needsReport = false;
            Map<String, String> timeCostMap = new HashMap<>();
            addLaunchParams(timeCostMap);
            if (Config.DEBUG || Config.SHOW_APMLOG) {
                timeCostMap.toString();
            }
            for (Map.Entry<String, Pair<Long, AtomicLong>> entry : ApmTimer.getTimings()
                    .entrySet()) {
                Pair<Long, AtomicLong> pair = entry.getValue();
                // Spans whose end value is still 0 or less are skipped as unfinished.
                if (pair.second.get() <= 0L) {
                    continue;
                }
                // Cost is end minus start, so a pair (1000, 1350) gives "350". ApmTimer keys
                // overwrite launch params of the same name, since both go into one HashMap.
                String cost = String.valueOf(pair.second.get() - pair.first);
                timeCostMap.put(entry.getKey(), cost);
            }
            ReportParams params = new ReportParams();
            for (Map.Entry<String, String> entry : timeCostMap.entrySet()) {
                params.set(entry.getKey(), entry.getValue());
            }
            ReportSinks.getUtReporter()
                    .report(params, MODULE, MONITER_POINT);
        }
    }

    /**
     * Adds launch descriptors as strings, writing booleans as "1" or "0" and durations as
     * differences of captured timestamps. The differences nest: processTime plus attachToApmInit
     * equals systemInitDuration, and adding apmInitToInteractive gives totalLaunchTime. With
     * processStartTime 200, attachTime 500, apmInitTime 700 and interactiveTime 2700, these come
     * to 300, 200, 500, 2000 and 2500. Timestamps are subtracted as they stand.
     */
    private void addLaunchParams(Map<String, String> timeCostMap) {
        timeCostMap.put(LAUCNH_PROCEDURE_PATH, ProcedureManager.getProcedure().getProcedureName());
        timeCostMap.put(LAUCNH_TYPE, LazGlobal.getLaunchType());
        timeCostMap.put(IS_SHOW_SPLASH, LazGlobal.getShowSplash() ? "1" : "0");
        timeCostMap.put(IS_FIRST_LAUNCH, f_2.c ? "1" : "0");

        long processStartTime = f_2.h;
        long attachTime = LazGlobal.appStartTime;
        long apmInitTime = f_2.i;

        long homeActivityStartRenderTime = LazGlobal.splashStartTime;
        long firstFrameTime = LazGlobal.firstFrameTime;
        long interactiveTime = LazGlobal.mainActivityTime;

        timeCostMap.put(PROCESS_TIME, String.valueOf(attachTime - processStartTime));
        timeCostMap.put(ATTACH_TO_APMINIT, String.valueOf(apmInitTime - attachTime));
        timeCostMap.put(SYSTEM_INIT_TIME, String.valueOf(apmInitTime - processStartTime));
        timeCostMap.put(APMINIT_TO_HOME_START_RENDER, String.valueOf(homeActivityStartRenderTime - apmInitTime));
        timeCostMap.put(APMINIT_TO_HOME_FINISH_RENDER, String.valueOf(firstFrameTime - apmInitTime));
        timeCostMap.put(APMINIT_TO_HOME_INERACTIVE, String.valueOf(interactiveTime - apmInitTime));
        timeCostMap.put(TOTAL_LAUNCH_TIME, String.valueOf(interactiveTime - processStartTime));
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
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTRecordTimeCostTask _this) {
        long _startTime = System.currentTimeMillis();
        _this.run$___twin___();
        try {
          TaskTracker.trackTask(_startTime, _this, 0);
        } catch (Throwable t) {
          MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
      }
    }
}
