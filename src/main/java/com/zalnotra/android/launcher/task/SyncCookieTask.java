/*
 * Startup task that calls LazCookieManager.setCookieHng once when run. run() goes through the
 * nested helper, which times that call and reports its start time to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.hng.LazCookieManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SyncCookieTask extends BaseLauncherTask{

    public SyncCookieTask() {
        super("task_sync_cookie");
    }

    final void run$___twin___() {
        LazCookieManager.setCookieHng();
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SyncCookieTask that) {
            long start = System.currentTimeMillis();
            that.run$___twin___();
            try {
                TaskTracker.trackTask(start, that, 0);
            } catch (Throwable throwable) {
                CompatLogger.reportException("launcher", "TaskLancet.run", throwable);
            }
        }
    }
}
