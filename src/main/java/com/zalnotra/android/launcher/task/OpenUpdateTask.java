/*
 * Launcher task "task_init_open_sdk" whose runOriginal has an empty body. Running it only goes
 * through _lancet.trackRun, which takes the start time, reports the task to TaskTracker and logs
 * any tracker failure through MrvLogger.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
/**
 * 在这里只做空的占位
 *
 */
public class OpenUpdateTask extends BaseLauncherTask {

    public OpenUpdateTask() {
        super("task_init_open_sdk");
    }

    /**
     * Code added here runs before TaskTracker and outside its try, so a throw would skip the
     * report.
     */
    final void runOriginal() {
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(OpenUpdateTask task) {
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
