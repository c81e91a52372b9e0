package com.zalnotra.android.launcher.task;

import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class GoogleAdidTask extends BaseLauncherTask {
    public GoogleAdidTask(){
        super("task_google_adid");
    }

    /**
     * Requests the advertising id only when DeviceIDTools decides it is needed.
     */
    final void run$___twin___() {
        DeviceIDTools.requestGaidIfNeeded();
    }

    @Override
    public void run() {
        GoogleAdidTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
