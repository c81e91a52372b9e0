package com.zalnotra.android.launcher.task;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopSDKConfigPhaseTask extends BaseLauncherTask {

    public MtopSDKConfigPhaseTask() {
        super("MtopSDKConfigPhaseTask");
    }

    final void run$___twin___() {

        EnvModeEnum mode = EnvInstance.getConfigedEnvMode();

        EnvInstance instance = EnvInstance.getInstance(application.getApplicationContext(), mode);

        // set pattern if test entry
        if (Config.TEST_ENTRY) {

            // In test entry builds the stored transmission type selects the flags: 0 gives
            // (true,true,false), 1 gives (false,true,false), any other value turns all three off.
            int networkMode = EnvInstance.getNetworkTransmissionType();
            if (networkMode == 0) {
                EnvInstance.setNetworkTransmissionType(true, true, false);
            } else if (networkMode == 1) {
                EnvInstance.setNetworkTransmissionType(false, true, false);
            } else {
                EnvInstance.setNetworkTransmissionType(false, false, false);
            }

        }

        // configure Mtop.
        instance.configureMtop();

    }

    @Override
    public void run() {
        // Delegates through the wrapper so the task is timed and tracked.
        MtopSDKConfigPhaseTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
