/*
 * Starts ClassCallTracker during app launch and passes it Config.MTL_BUILD_ID. run() does not do
 * the work itself: it hands the task to the nested _lancet helper. That helper records the start
 * time, calls run$___twin___ for the actual work, then reports the task and its start time to
 * TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.codetrack.ClassCallTracker;
import com.zalnotra.core.Config;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class CodeTrackTask extends BaseLauncherTask {
  public CodeTrackTask(){
      super("task_codetrack");
  }

  final void run$___twin___() {
    boolean debug = Config.DEBUG;
    ClassCallTracker codeTracker = ClassCallTracker.getInstance();
    application.getApplicationContext();
    codeTracker.start(com.zalnotra.core.Config.MTL_BUILD_ID);
  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      private _lancet() {}

  @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
  @Insert(value="run")
  static void com_zalnotra_launcher_usertrack_TaskLancet_run(CodeTrackTask codeTrackTask) {
          long t = System.currentTimeMillis();
          codeTrackTask.run$___twin___();
      try{
          // Only the reporting step is guarded, and its failures are logged through MrvLogger. An
          // exception thrown by run$___twin___ is not caught here and propagates out of run().
          TaskTracker.trackTask(t,codeTrackTask,0);}catch (Throwable t2){
      MrvLogger.reportException("launcher","TaskLancet.run",t2);
  }
          }
          }
}
