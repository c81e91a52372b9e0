package com.zalnotra.android.launcher.task;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that runs after the home page pre-request and reads the pop-layer switches, so the
 * pop-layer configuration is in memory before the first page shows.
 */
public class PrePopLayerRequestTask extends BaseLauncherTask {

    private static final String TAG = "PrePopLayerRequestTask";

    public PrePopLayerRequestTask() {
        super("task_pre_poplayer_request");
    }

    @Override
    public void run() {
        try {
            // The returned map is dropped: reading the namespace is what loads it into memory; the
            // name must match the one PopLayer reads.
            OrangeConfig.getInstance().getConfigs("android_poplayer");
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
