/*
 * Opens a fixed set of SharedPreferences files in private mode (0) during launch and discards the
 * returned objects. This makes Android start loading each file and cache the instance before later
 * callers ask for it by the same name. run() delegates to the _lancet helper, which times this
 * work and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PreloadPhase2SpTask extends BaseLauncherTask {

    public PreloadPhase2SpTask() {
        super("task_preload_phase2_sp");
    }

    final void run$___twin___() {
        // Each name must match what its real reader passes to getSharedPreferences, because the
        // cached instance is keyed by name. A misspelled name would warm a different, unused
        // entry.
        application.getSharedPreferences("ACCS_BIND", 0);
        application.getSharedPreferences("ut-ab", 0);
        application.getSharedPreferences("share_date_miniapp", 0);
        application.getSharedPreferences("ACCS_SDK", 0);
        application.getSharedPreferences("Agoo_AppStore", 0);
        application.getSharedPreferences("apm", 0);
        application.getSharedPreferences("global_time_name_space", 0);
        application.getSharedPreferences("SP_WINDVNAE_ORANGE_CACHE", 0);
        application.getSharedPreferences("laz_wallet_sp", 0);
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(PreloadPhase2SpTask task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();

            // Any Throwable from tracking is reported through MrvLogger and swallowed, so a
            // tracking failure never fails the task.
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }

        }
    }
}
