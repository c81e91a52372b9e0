/*
 * Launcher task "task_lazy_load" that asks the ConfigCenter singleton to delayLoadConfig and
 * discards any Exception from it. run goes through _lancet.trackRun, which times the call and
 * reports to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.orange.ConfigCenter;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class OrangeLazyLoadTask extends BaseLauncherTask {
    public OrangeLazyLoadTask() {
        super("task_lazy_load");
    }

    final void runOriginal() {
        // Only Exception is caught: a swallowed one still lets the task be tracked as run, while
        // an Error escapes and skips tracking.
        try {
            ConfigCenter.getInstance().delayLoadConfig();
        } catch (Exception e) {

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
      static void trackRun(OrangeLazyLoadTask task) {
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
