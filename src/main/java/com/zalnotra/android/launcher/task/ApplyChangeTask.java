package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

/**
 * Placeholder task with an empty body; it still goes through the timing wrapper.
 */
public class ApplyChangeTask extends BaseLauncherTask {
    public ApplyChangeTask() {
        super("task_apply");
    }

    final void run$___twin___() {
    }

    @Override
    public void run() {
        ApplyChangeTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
