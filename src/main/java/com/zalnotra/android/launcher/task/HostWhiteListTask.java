/*
 * Initialises the host white list at launch and never lets a failure escape. The timing helper
 * wraps the call, so TaskTracker records the task even when the init fails.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.HostWhiteList;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class HostWhiteListTask extends BaseLauncherTask {
  public HostWhiteListTask() {
    super("task_host_white_list");
  }

  /**
   * Because every Throwable from HostWhiteList.init() is caught, runOriginal returns normally and
   * the helper always goes on to trackTask.
   */
  final void runOriginal() {
    try {
      HostWhiteList.init();
    } catch (Throwable e)
    {
      // The error goes to a_2.f with this class name as tag and is then dropped; the task
      // continues as if it had succeeded.
      a_2.f("HostWhiteListTask", "LazHostWhiteList init error:", e);
    }
  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(HostWhiteListTask _this) {
          // Timestamp first, then the work, then tracking. Errors are already caught inside
          // runOriginal, so in practice only trackTask failures reach the catch below.
          long time = System.currentTimeMillis();
          _this.runOriginal();
          try {
              TaskTracker.trackTask(time, _this, 0);  // 把自己传递进这个方法
          } catch (Throwable e) {
              MrvLogger.reportException("launcher", "TaskLancet.run", e);
          }
      }

  }
}
