/*
 * Launcher startup task registered under the name task_init_terminator. run() goes through the
 * _lancet wrapper, which runs the fixed initialization sequence in run$___twin___ and then reports
 * the task's duration to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.nexp.NExpManager;
import com.taobao.monitor.terminator.common.a_2;
import com.taobao.monitor.terminator.f_2;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class LazTerminatorTask extends BaseLauncherTask {
    public LazTerminatorTask() {
        super("task_init_terminator");
    }

    /**
     * The steps run in this order: a_2.d().g with the application, then LazTerminatorConfig and
     * f_2 each execute, then NExpManager registers its white-page listener. An exception from any
     * step skips the steps after it, and because run$___twin___ is called outside the try, it
     * skips the tracking as well.
     */
    final void run$___twin___() {
        a_2.d().g(application);
        new LazTerminatorConfig().execute();
        new f_2().execute();
        NExpManager.getInstance().registerWhitePageListener();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        /**
         * Takes the start time, runs the body, then tracks it. Only the TaskTracker call is
         * guarded, so a tracking failure is reported to MrvLogger instead of being thrown out of
         * run().
         */
        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(LazTerminatorTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
                TaskTracker.trackTask(startTime ,task,0 );
            } catch (Throwable ex) {
    MrvLogger.reportException("launcher", "TaskLancet.run", ex);
            }}
    }
}
