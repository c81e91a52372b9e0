/*
 * Initialises the LazLogInfoProvider instance during launch and reports the run and its start time
 * to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.utils.LazLogInfoProvider;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class InitLazLogTask extends BaseLauncherTask {


    public InitLazLogTask() {
        super("event_oncreate_initdata_lazlog");
    }

    final void runOriginal() {
        // The call has no guard, so calling run() again calls init() again on the same provider
        // instance.
        LazLogInfoProvider.getInstance().init();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(InitLazLogTask _this) {
            // runOriginal is called between the timestamp and trackTask, so the recorded span
            // covers just the provider init.
            long time = System.currentTimeMillis();
            _this.runOriginal();
            try {
                TaskTracker.trackTask(time, _this, 0);  // 把自己传递进这个方法
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }

    }
}
