/*
 * Startup task that reflectively calls the static no-argument init of DebugTools, then initialises
 * LazDisguiserInitialization and DataBoardInitialization with the application. All three share one
 * try, so a missing DebugTools class or a failing init skips the two later inits. Every Throwable
 * is caught.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.init.DataBoardInitialization;
import com.zalnotra.android.init.LazDisguiserInitialization;
import com.zalnotra.android.launcher.BaseLauncherTask;

import java.lang.reflect.Method;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TestEntryTask extends BaseLauncherTask{

    public TestEntryTask() {
        super("task_testentry");
    }

    final void run$___twin___() {
        try {
            Class clz = Class.forName("com.zalnotra.android.test.DebugTools");
            Method method = clz.getMethod("init");

            // getMethod finds only public methods. setAccessible lets invoke go ahead even when
            // the declaring class is not accessible from this package.
            method.setAccessible(true);
            method.invoke(null);
            LazDisguiserInitialization.init(application);
            DataBoardInitialization.init(application);
        } catch (Throwable e) {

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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TestEntryTask that) {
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
