package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

public class PexodeTask extends BaseLauncherTask {
    public PexodeTask() {
        super("task_pexode");
    }

    /**
     * Initialises only WebP support, which is narrower than PhenixTask's initFull.
     */
    final void runOriginal() {
        PhenixBootstrap.initWebpOnly(application);
    }

    @Override
    public void run() {
        PexodeTask$_lancet.trackRun(this);
    }
}
