package com.zalnotra.android.launcher.task;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.highway.HighwayProxy;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that starts the event highway client (behaviour events sent to the server) under the
 * app's package name.
 */
public class AliHighwayTask extends BaseLauncherTask {

    private static final String TAG = "AliHighwayTask";

    public AliHighwayTask() {
        super("task_ali_highway");
    }

    @Override
    public void run() {
        try {
            // If both are null, getPackageName() throws, the catch logs it and the highway client
            // stays unstarted.
            android.app.Application app = application != null ? application : LazGlobal.application;
            HighwayProxy.getInstance().init(app.getPackageName());
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
