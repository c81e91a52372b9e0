/*
 * Initializes the survey feature through LazadaWebInit.initSurvey as a launcher task. Any
 * Throwable is caught and passed to a_2.f along with a tag and message, so launch continues.
 * Because the body catches Throwable, the _lancet helper that run() calls reaches trackTask for
 * every run of this task.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.LazadaWebInit;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SurveyInitTask extends BaseLauncherTask {
    public SurveyInitTask() {
        super("task_survey_init");
    }

    final void run$___twin___() {
        try {
            // Catching Throwable rather than Exception also keeps Errors from init inside this
            // task.
            LazadaWebInit.initSurvey();
        } catch (Throwable e) {
            a_2.f("SurveyInitTask", "survey init error:", e);
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SurveyInitTask launcherTask) {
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
