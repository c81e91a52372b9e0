package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.phenix.PhenixBootstrap;

public class PreparePexodeTask extends BaseLauncherTask {

    public PreparePexodeTask() {
        super("task_prepare_pexode");
    }

    final void run$___twin___() {
        // Performs only the minimal image-pipeline setup at this launch stage.
        PhenixBootstrap.initMinimal(application);
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper, which runs run$___twin___ and tracks it.
        PreparePexodeTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

}
