/*
 * Startup task that, in the main process, calls CpxManager.onNetworkStateChanged with the source
 * "application". In other processes it only makes an a_2.n call with a different marker. run()
 * times the body through the nested helper.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TryUploadCpiTask extends BaseLauncherTask{

    public TryUploadCpiTask() {
        super("task_uploadcpi");
    }

    final void run$___twin___() {

        // Both a_2.n calls use the CPX_UTILS tag and differ only in their suffix: --1 in the main
        // process and --2 otherwise.
        if (LazGlobal.isMainProcess()) {
            a_2.n("CPX_UTILS","TryUploadCpiTask---run--1");
            CpxManager.getInstance().onNetworkStateChanged("application");
        } else {
            a_2.n("CPX_UTILS","TryUploadCpiTask---run--2");
        }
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TryUploadCpiTask that) {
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
