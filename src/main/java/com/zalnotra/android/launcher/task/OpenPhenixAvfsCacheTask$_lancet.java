package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class OpenPhenixAvfsCacheTask$_lancet {
  private OpenPhenixAvfsCacheTask$_lancet() {}

  @Insert("run")
  @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
  static void trackRun(OpenPhenixAvfsCacheTask task) {
    long startTime = System.currentTimeMillis();
    // Sits outside the try block, so only tracking errors are caught here.
    task.runOriginal();
    try {
      TaskTracker.trackTask(startTime,task,0);
    } catch (Throwable e) {
      MrvLogger.reportException("launcher", "TaskLancet.run", e);
    }
  }
}
