/*
 * Sets up shortcuts through the SearchShortcutManager singleton as the launcher task
 * task_shortcut_menu. run() goes through the _lancet helper, which measures the run and reports it
 * to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.shortcut.SearchShortcutManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ShortcutMenuTask extends BaseLauncherTask {

    public ShortcutMenuTask() {
        super("task_shortcut_menu");
    }

    final void run$___twin___() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Only ClassNotFoundException is caught, so a runtime exception from setupShortcuts
            // leaves the body and the _lancet helper then skips trackTask.
            SearchShortcutManager.getInstance().setupShortcuts();
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(ShortcutMenuTask launcherTask) {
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
