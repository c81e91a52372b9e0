/*
 * Startup task that, behind the weex_sdk feature flag, hands a plugin registrar to the Weex and
 * WindVane initializer and then starts that initializer in the background. run() times doRun() and
 * reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.weex.LazadaWeexAndWindVaneInit;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class WeexInitTask extends BaseLauncherTask {

  public WeexInitTask() {
    super("task_weex_and_windvane");
  }

  /**
   * With the Weex feature on, installs the Weex plugin registrar (WeexOtherPluginTask) that Weex
   * initialization runs, as WindVaneDelayTask does for WindVane, and starts that initialization
   * off the main thread.
   */
  final void doRun() {
    if (ChameleonDimens.isFeatureEnabled("weex_sdk")) {
      preInit();
    }
  }

  private void preInit() {
    // The registrar is installed before initInBackground is called, so it is already set when the
    // background initialization begins.
    LazadaWeexAndWindVaneInit.setOtherModuleWeexPluginRegistrar(new WeexOtherPluginTask());
    LazadaWeexAndWindVaneInit.initInBackground(application);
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
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(WeexInitTask _this) {
          long startTime = System.currentTimeMillis();

          // A failure thrown from doRun propagates out of run() without being tracked; only errors
          // from trackTask are caught and reported.
          _this.doRun();


          try {
              TaskTracker.trackTask(startTime, _this, 0);
          } catch (Throwable throwable) {
              MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
          }
      }
  }
}
