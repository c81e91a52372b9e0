package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

public class PhenixTask extends BaseLauncherTask {

    public PhenixTask() {
        super("task_phenix");
    }

    /**
     * Performs full Phenix initialisation, as opposed to the WebP-only setup in PexodeTask.
     */
    final void runOriginal() {
        PhenixBootstrap.initFull(application);
    }

    @Override
    public void run() {
        PhenixTask$_lancet.trackRun(this);
    }
}
