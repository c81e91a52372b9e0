package com.zalnotra.android.launcher.task;

import com.ali.ha.fulltrace.logger.a_2;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class InitHiluxTask extends BaseLauncherTask {


    public InitHiluxTask() {
        super("task_init_hilux");
    }

    /**
     * Only calls a_2.l(); any failure propagates to the wrapper.
     */
    final void runOriginal() {
        a_2.l();
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitHiluxTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
