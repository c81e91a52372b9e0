package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

public class PhenixLazConfigTask extends BaseLauncherTask {
    public PhenixLazConfigTask() {
        super("task_phenix_laz_config");
    }

    /**
     * Calls initUnifiedConverge, one of several separate PhenixBootstrap entry points used by
     * these tasks.
     */
    final void runOriginal() {
        PhenixBootstrap.initUnifiedConverge( application);
    }

    @Override
    public void run() {
        PhenixLazConfigTask$_lancet.trackRun(this);
    }
}
