/*
 * Startup task that sets the extra WindVane plugin registrar, initializes WindVane, and once
 * initialization reports success starts TaoLog and notifies PreHotHelper that the app has started.
 * run() times doRun() for TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.LazadaWebInit;
import com.zalnotra.android.rocket.performance.PreHotHelper;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class WindVaneDelayTask extends BaseLauncherTask {

  public WindVaneDelayTask() {
    super("task_windvane_delay");
  }

  final void doRun() {
    // preInit comes first so the registrar is already set when initWindVane runs.
    preInit();
    LazadaWebInit.initWindVane(application, new LazadaWebInit.InitCallback() {
      @Override
      public void initSuccessful() {
        // These two steps are reached only through the success callback, so they do not run unless
        // WindVane initialization reports success.
        LazadaWebInit.initTaoLog();
        PreHotHelper.getInstance().onAppStart();
      }
    });

  }

  private void preInit() {
    LazadaWebInit.setOtherModuleWVPluginRegistrar(new WindVaneOtherPluginsTask());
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
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(WindVaneDelayTask _this) {
          long startTime = System.currentTimeMillis();

          _this.doRun();


          try {
              TaskTracker.trackTask(startTime, _this, 0);
          } catch (Throwable throwable) {
              MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
          }
      }
  }
}
