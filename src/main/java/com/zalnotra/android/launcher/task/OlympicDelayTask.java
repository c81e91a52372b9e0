/*
 * Launcher task "task_delay_olympic" that calls c_2.a() only when Config.TEST_ENTRY is true. run
 * goes through _lancet.trackRun, which notes the start time, runs runOriginal and then hands the
 * task to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.taobao.monitor.olympic.c_2;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
/**
 * Delayed Olympic step, only run when Config.TEST_ENTRY is set
 */
public class OlympicDelayTask extends BaseLauncherTask {
    public OlympicDelayTask() {
        super("task_delay_olympic");
    }

    final void runOriginal() {
        // With the flag off nothing runs, but the task is still reported to TaskTracker.
        if (Config.TEST_ENTRY) {
            c_2.a();
        }
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(OlympicDelayTask task) {
        long startTime = System.currentTimeMillis();
        // runOriginal sits outside the try, so its exceptions skip tracking and reach the caller
        // of run.
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
