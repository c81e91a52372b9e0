package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.common.bundle.BundleDownloadChecker;

/**
 * Launch task that checks the dynamic-feature bundles the app may need soon (the live room's) and
 * reports or queues the missing ones.
 */
public class PreDownloadBundleTask extends BaseLauncherTask {

    private static final String TAG = "PreDownloadBundleTask";

    public PreDownloadBundleTask() {
        super("task_pre_download_bundle");
    }

    @Override
    public void run() {
        try {
            // Errors are only logged, so a failing check never stops the launch tasks after it.
            BundleDownloadChecker.checkBundles();
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
