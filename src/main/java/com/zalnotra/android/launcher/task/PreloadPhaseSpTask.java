/*
 * Preloads the first batch of launch-time SharedPreferences files, including the default
 * preferences, by opening each one and dropping the result. This makes Android begin reading the
 * file and keep the instance cached for the rest of the process. The work runs inside run(), which
 * hands off to the _lancet helper so it is timed and reported to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.preference.PreferenceManager;

import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PreloadPhaseSpTask extends BaseLauncherTask {

    public PreloadPhaseSpTask() {
        super("task_preload_phase1_sp");
    }

    final void run$___twin___() {
        // Mode 0 is Context.MODE_PRIVATE, as in the other opens in this list.
        application.getSharedPreferences("whitelabel_prefs", 0);
        application.getSharedPreferences("stats_data", 0);
        application.getSharedPreferences("_i18n_", 0);
        application.getSharedPreferences("Alvin2", 0);
        application.getSharedPreferences("ContextData", 0);
        application.getSharedPreferences("cpx_sp", 0);
        // This file alone is opened with MODE_MULTI_PROCESS instead of 0, so Android re-checks it
        // on disk for changes made by other processes when it is opened again.
        application.getSharedPreferences("ut_setting", android.content.Context.MODE_MULTI_PROCESS);
        // Warms the default preferences file, whose name Android derives from the package name. It
        // is the same instance a later getDefaultSharedPreferences call returns.
        PreferenceManager.getDefaultSharedPreferences(application);
        application.getSharedPreferences("login_prefs", 0);
        application.getSharedPreferences("sp_rom", 0);
        application.getSharedPreferences("olympic", 0);
        application.getSharedPreferences("alipay_vkey_random", 0);
        application.getSharedPreferences("vkeyid_settings", 0);
        application.getSharedPreferences("vkeyid_profiles_v4", 0);
        application.getSharedPreferences("device_feature_prefs_name", 0);
        application.getSharedPreferences("taobao_speed", 0);
        application.getSharedPreferences("cached_diff_time", 0);
        application.getSharedPreferences("laz_device_util", 0);
        application.getSharedPreferences("customer_prefs", 0);
        application.getSharedPreferences("laz_homepage_main_guid", 0);
        application.getSharedPreferences("lzd_anr_broadcast", 0);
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(PreloadPhaseSpTask task) {
            long startTime = System.currentTimeMillis();
            task.run$___twin___();

            // Tracking happens after the preload returns. Its failures are reported and swallowed
            // rather than thrown.
            try {
                TaskTracker.trackTask(startTime, task, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }

        }
    }
}
