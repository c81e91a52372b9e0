package com.zalnotra.android.launcher.task;

import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.launcher.BaseLauncherTask;

/**
 * Description :init mini app module
 */
public class InitMiniAppTask extends BaseLauncherTask {
    public InitMiniAppTask() {
        super("task_mini_app");
    }

    /**
     * Passes the application to MiniAppUtils. Errors are not caught here and propagate.
     */
    final void runOriginal() {
        MiniAppUtils.init(application);
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitMiniAppTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
