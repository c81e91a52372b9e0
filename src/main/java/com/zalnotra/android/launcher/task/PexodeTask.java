/*
 * Launcher task "task_pexode" that hands the inherited application to
 * PhenixBootstrap.initWebpOnly. run goes through _lancet.trackRun, which records the start time,
 * makes that call and reports the task to TaskTracker. A failure in initWebpOnly propagates before
 * tracking, while tracking failures are logged through MrvLogger.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PexodeTask extends BaseLauncherTask {
    public PexodeTask() {
        super("task_pexode");
    }

    final void runOriginal() {
        PhenixBootstrap.initWebpOnly(application);
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(PexodeTask task) {
        long startTime = System.currentTimeMillis();
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
