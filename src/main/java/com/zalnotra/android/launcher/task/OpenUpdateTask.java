package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

/**
 * 在这里只做空的占位
 *
 */
public class OpenUpdateTask extends BaseLauncherTask {

    public OpenUpdateTask() {
        super("task_init_open_sdk");
    }

    /**
     * This is intentionally empty, as the class comment says: the task is only a placeholder.
     */
    final void runOriginal() {
    }

    @Override
    public void run() {
        OpenUpdateTask$_lancet.trackRun(this);
    }
}
