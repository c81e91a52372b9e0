package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Woven wrapper that times a task's run and reports it to TaskTracker.
 */
class UTdidTask$_lancet {
  private UTdidTask$_lancet() {
  }

  @Insert("run")
  @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
  static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTdidTask _this) {
    long _startTime = System.currentTimeMillis();
    // An exception here escapes before tracking.
    _this.run$___twin___();
    try {
      TaskTracker.trackTask(_startTime, _this, 0);
    } catch (Throwable t) {
      MrvLogger.reportException("launcher", "TaskLancet.run", t);
    }
  }
}
