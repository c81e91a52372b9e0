/*
 * Fetches the UTDevice id for the application during startup and does not keep the returned value.
 * run() enters through a static helper that times the call and records it with TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.ut.device.UTDevice;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UTdidTask extends BaseLauncherTask {
    public UTdidTask() {
        super("task_utdid");
    }

    final void run$___twin___() {
        UTDevice.getUtdid(application);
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
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTdidTask _this) {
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
