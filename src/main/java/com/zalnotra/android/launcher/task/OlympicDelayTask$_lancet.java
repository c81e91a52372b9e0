package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class OlympicDelayTask$_lancet {
  private OlympicDelayTask$_lancet() {}

  @Insert("run")
  @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
  static void trackRun(OlympicDelayTask task) {
    long startTime = System.currentTimeMillis();
    // The task body runs outside the try block, so only TaskTracker failures are caught here.
    task.runOriginal();
    try {
      TaskTracker.trackTask(startTime,task,0);
    } catch (Throwable e) {
      MrvLogger.reportException("launcher", "TaskLancet.run", e);
    }
  }
}
