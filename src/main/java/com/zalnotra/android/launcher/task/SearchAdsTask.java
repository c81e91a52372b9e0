/*
 * Initializes the shared instance of the imported advertising class with the application and a
 * null second argument, as a named launch task. run() forwards to the _lancet helper, which times
 * the initialization and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.alimama.lazada.ad.LazadaAdvertising;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SearchAdsTask extends BaseLauncherTask {

    public SearchAdsTask() {
        super("task_search_ads");
    }

    final void run$___twin___() {
        // A failure in init propagates out of run() and skips the TaskTracker call.
        LazadaAdvertising.instance().init(application, null);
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SearchAdsTask task) {
            // The start time is taken just before init, so the reported duration covers only this
            // task's work.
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
