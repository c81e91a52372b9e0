package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

public class PhenixInitTask extends BaseLauncherTask {

    public PhenixInitTask() {
        super("task_phenix_init");
    }

    /**
     * Initialises Phenix together with an Orange listener, which is distinct from initFull and
     * initWebpOnly.
     */
    final void runOriginal() {
        PhenixBootstrap.initWithOrangeListener(application);
    }

    @Override
    public void run() {
        PhenixInitTask$_lancet.trackRun(this);
    }
}
