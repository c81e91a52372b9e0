/*
 * Startup task that initialises the UT A/B test SDK synchronously, at most once per process. Its
 * configuration is built from the debug flag, the Product environment and the Push method.
 */
package com.zalnotra.android.launcher.task;

import android.content.Context;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.a_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UTABTestSyncTask extends BaseLauncherTask {

    /**
     * Static guard that is set before initialisation starts. A second run in the same process
     * returns at once, even if the first initializeSync threw.
     */
    private static boolean sInited = false;

    public UTABTestSyncTask() {
        super("task_abtest_sync_init");
    }

    final void run$___twin___() {
        if (sInited) {
            return;
        }

        sInited = true;
        Context context = application.getApplicationContext();
        // The builder gets Config.DEBUG, UTABEnvironment.Product and UTABMethod.Push in that
        // order, and initializeSync receives the result of builder.a().
        a_2.a_3 builder = UTABTest.newConfigurationBuilder();
        builder.b(Config.DEBUG);
        builder.c(UTABEnvironment.Product);
        builder.d(UTABMethod.Push);

        UTABTest.initializeSync(context, builder.a());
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTABTestSyncTask that) {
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
