package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.msg.LazMessageApplication;

public class InitIMTask extends BaseLauncherTask {

    public InitIMTask() {
        super("task_imsdk_init");
    }

    final void runOriginal() {

        // Errors from initIM are not caught here and reach the wrapper.
        LazMessageApplication.getInstance().initIM();

    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitIMTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
