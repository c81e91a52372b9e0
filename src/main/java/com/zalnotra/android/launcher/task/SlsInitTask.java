package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.test.experience.ExperienceInitializer;

public class SlsInitTask extends BaseLauncherTask {
    public SlsInitTask(){
        super("task_sls_init");
    }

    final void run$___twin___() {
        // No exception handling here, so an init failure leaves the lancet wrapper and skips
        // tracking.
        ExperienceInitializer.getmInstance().init(application);
    }

    @Override
    public void run() {
        SlsInitTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
