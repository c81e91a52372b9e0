/*
 * Startup task that initializes WindVane with a callback that does nothing on success, and reports
 * its run time through TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.LazadaWebInit;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class WindVaneMiniAppTask extends BaseLauncherTask {
  public WindVaneMiniAppTask() {
    super("windvane");
  }

  final void doRun() {
    // Unlike WindVaneDelayTask, no plugin registrar is set and no follow-up work runs after
    // initialization.
    LazadaWebInit.initWindVane(application, new LazadaWebInit.InitCallback() {
      @Override
      public void initSuccessful() {

      }
    });
  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      // com.zalnotra.android.task.Task
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(WindVaneMiniAppTask _this) {
          long startTime = System.currentTimeMillis();

          // If initWindVane throws, the exception leaves run() and the timing is not tracked.
          _this.doRun();


          try {
              TaskTracker.trackTask(startTime, _this, 0);
          } catch (Throwable throwable) {
              MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
          }
      }
  }
}
