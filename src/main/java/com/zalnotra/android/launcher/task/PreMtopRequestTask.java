package com.zalnotra.android.launcher.task;

import com.zalnotra.android.homepage.main.preload.NoOpPreLoadCallback;
import com.zalnotra.android.homepage.main.preload.PreLoadManager;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that starts loading the home page ahead of its screen: the preload manager reads the
 * bundled and cached data and asks the server, so the home tab finds its data ready.
 */
public class PreMtopRequestTask extends BaseLauncherTask {

    private static final String TAG = "PreMtopRequestTask";

    public PreMtopRequestTask() {
        super("task_pre_mtop_request");
    }

    @Override
    public void run() {
        try {
            PreLoadManager manager = PreLoadManager.getInstance();
            // With no manager no preload starts and the task ends quietly.
            if (manager != null) {
                // The callback ignores the result; registering it only starts the load, and the
                // home tab reads the data itself.
                manager.addCallback(new NoOpPreLoadCallback(), false);
            }
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
