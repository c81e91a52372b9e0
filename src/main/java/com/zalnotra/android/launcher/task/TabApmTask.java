/*
 * Startup task that initialises two APM components with the application and a null second
 * argument, TBAPMAdapterLauncherPart2 first and then ApmRestLauncher. run() times both through the
 * nested helper.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.motu.tbrest.ApmRestLauncher;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TabApmTask extends BaseLauncherTask{
    private static String TAG = "TabApmTask";

    public TabApmTask(){
        super("task_init_tab_pma");
    }

    /**
     * If the first init throws, the second is never reached and the throw leaves run().
     */
    final void run$___twin___() {
        new TBAPMAdapterLauncherPart2().init(LazGlobal.application, null);
        new ApmRestLauncher().init(LazGlobal.application, null);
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TabApmTask that) {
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
