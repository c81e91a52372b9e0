/*
 * Scores the device during launch. It stores the application and a background handler from
 * TaskExecutor in static fields of g_2, registers a level-change listener on a new d_2, and then
 * calls b() on it. In debug builds it also calls c_2.a(). run() does this work through the _lancet
 * helper, which timestamps the call and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.ali.alihadeviceevaluator.c_2;
import com.ali.alihadeviceevaluator.d_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.mediaplay.g_2;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class HADeviceTask extends BaseLauncherTask {


  public HADeviceTask() {
    super("task_init_device_score");
  }


  /**
   * Package-private and final. In this class only the _lancet helper calls it, so the timing
   * wrapper always surrounds the scoring work.
   */
  final void runOriginal() {
    d_2 scorer = new d_2();
    // Both static g_2 fields are assigned before scorer.b() is called, so anything b() reads from
    // them is already set.
    g_2.a = application;
    g_2.b = TaskExecutor.getBgHandler();
    scorer.a(new d_2.a_2() {
      @Override
      public void onDeviceLevelChanged(int level, float score) {
        String.format("current device level :%d, score:%f", level, score);
      }
    });
    scorer.b();
    // The c_2.a() call is skipped whenever Config.DEBUG is false.
    if (Config.DEBUG) {
      c_2.a();
    }
  }

  @Override
  public void run() {
    // run() holds no logic of its own; all work and timing go through the static helper below.
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(HADeviceTask _this) {
          // The start time is taken before runOriginal, so trackTask gets the time the work began.
          // If runOriginal throws, trackTask is never reached and the exception leaves run()
          // unreported by this helper.
          long time = System.currentTimeMillis();
          _this.runOriginal();
          try {
              TaskTracker.trackTask(time, _this, 0);  // 把自己传递进这个方法
          } catch (Throwable e) {
              // Only a failure inside trackTask is caught here; it is reported under the
              // "launcher" tag and swallowed, so tracking problems never fail the task.
              MrvLogger.reportException("launcher", "TaskLancet.run", e);
          }
      }

  }
}
