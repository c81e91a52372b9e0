package com.zalnotra.android.launcher.task;

import anet.channel.strategy.dispatch.AmdcRuntimeInfo;
import com.zalnotra.android.init.InitTaskConstants;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that configures the gateway's host directory (AMDC): its lookups go over HTTPS.
 */
public class AMDCConfgTask extends BaseLauncherTask {

    private static final String TAG = "AMDCConfgTask";

    public AMDCConfgTask() {
        super(InitTaskConstants.TASK_AMDC_CONFIG);
    }

    @Override
    public void run() {
        try {
            // A failure is only logged and the launch goes on with the next task.
            AmdcRuntimeInfo.setForceHttps(true);
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
