package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.ut.device.UTDevice;

public class UTdidTask extends BaseLauncherTask {
    public UTdidTask() {
        super("task_utdid");
    }

    /**
     * Result is discarded; the call is made early so the device id is ready for later users.
     */
    final void run$___twin___() {
        UTDevice.getUtdid(application);
    }

    @Override
    public void run() {
        // Delegates to the woven wrapper so the task body is timed and tracked.
        UTdidTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
