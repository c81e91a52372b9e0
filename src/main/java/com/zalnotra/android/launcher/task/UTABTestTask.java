/*
 * Initializes the A/B testing library as the launcher task "task_ut_abtest". run() hands off to a
 * static helper that notes the start time, runs the body and then records the task's timing
 * through TaskTracker. The body builds a configuration and passes it, with the application
 * context, to UTABTest.initialize. Any exception there is swallowed, so a failed setup still has
 * its timing recorded.
 */
package com.zalnotra.android.launcher.task;

import android.content.Context;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.a_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UTABTestTask extends BaseLauncherTask {

    public UTABTestTask() {
        super("task_ut_abtest");
    }

    final void run$___twin___() {
        try {
            Context context = application.getApplicationContext();
            // The builder receives Config.DEBUG, the Product environment and the Push method, and
            // a() yields the configuration handed to initialize.
            a_2.a_3 builder = UTABTest.newConfigurationBuilder();
            builder.b(Config.DEBUG);
            builder.c(UTABEnvironment.Product);
            builder.d(UTABMethod.Push);
            UTABTest.initialize(context, builder.a());
        } catch (Exception e) {}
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
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTABTestTask _this) {
        long _startTime = System.currentTimeMillis();
        _this.run$___twin___();
        try {
          TaskTracker.trackTask(_startTime, _this, 0);
        } catch (Throwable t) {
          MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
      }
    }
}
