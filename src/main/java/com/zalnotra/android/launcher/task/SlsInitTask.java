/*
 * Initializes the ExperienceInitializer singleton with the launcher application during startup.
 * The body catches nothing, so any exception from init leaves run() before TaskTracker is called.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.test.experience.ExperienceInitializer;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SlsInitTask extends BaseLauncherTask {
    public SlsInitTask(){
        super("task_sls_init");
    }

    final void run$___twin___() {
        // The application passed here is the field inherited from BaseLauncherTask, and it must
        // already be set when the task runs.
        ExperienceInitializer.getmInstance().init(application);
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(SlsInitTask launcherTask) {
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
