/*
 * Launcher task "task_phenix_laz_config" that passes the inherited application to
 * PhenixBootstrap.initUnifiedConverge. run goes through _lancet.trackRun, which records the start
 * time, runs that call, then reports the task to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PhenixLazConfigTask extends BaseLauncherTask {
    public PhenixLazConfigTask() {
        super("task_phenix_laz_config");
    }

    final void runOriginal() {
        PhenixBootstrap.initUnifiedConverge( application);
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(PhenixLazConfigTask task) {
        long startTime = System.currentTimeMillis();
        // runOriginal is outside the try, so its exceptions reach the caller of run and no report
        // is made.
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
