/*
 * Runs as a launcher task named task_shortcur_badger. Its body calls a private helper inside a try
 * block so that any Exception from the helper stays inside the task. run() sends each execution
 * through the _lancet helper, which records the start time, runs the body and then passes the
 * timing to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ShortcutBadgerTask extends BaseLauncherTask {
    public ShortcutBadgerTask(){
        super("task_shortcur_badger");
    }

    final void run$___twin___() {
      // Catching Exception means the _lancet wrapper goes on to trackTask unless an Error is
      // thrown.
      try {
        startShortcutBadgerService();
      }catch (Exception e){
      }
    }

  private void startShortcutBadgerService() {

  }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(ShortcutBadgerTask launcherTask) {
            long startTime = System.currentTimeMillis();
            launcherTask.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, launcherTask, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }

        private _lancet() {
        }
    }
}
