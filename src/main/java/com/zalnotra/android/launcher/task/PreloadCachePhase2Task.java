/*
 * Warms the home-page component cache during launch by calling preReadHPComponentCache with the
 * application. run() forwards to a static helper in _lancet, which times the preload and reports
 * it to TaskTracker under the name passed to the superclass.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PreloadCachePhase2Task extends BaseLauncherTask {

    public PreloadCachePhase2Task() {
        super("preload_hpcache_phase2");
    }

    final void run$___twin___() {
        // Relies on the application field inherited from BaseLauncherTask.
        LazHPDataPersistenceUtils.preReadHPComponentCache(application);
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(PreloadCachePhase2Task task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();

            try {
                // Tracking runs only after the preload returns. If the preload throws, the
                // exception leaves run() and no record is made.
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }

        }
    }
}
