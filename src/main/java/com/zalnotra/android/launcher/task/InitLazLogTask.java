package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.utils.LazLogInfoProvider;

public class InitLazLogTask extends BaseLauncherTask {


    public InitLazLogTask() {
        super("event_oncreate_initdata_lazlog");
    }

    /**
     * Initializes the LazLog info provider. Errors are not caught here and propagate.
     */
    final void runOriginal() {
        LazLogInfoProvider.getInstance().init();
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitLazLogTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
