package com.zalnotra.android.launcher.task;

import com.taobao.android.alispeed.SpeedSwitchFacade;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that initializes the speed switches (which performance features are on for this
 * device).
 */
public class AliSpeedTask extends BaseLauncherTask {

    private static final String TAG = "AliSpeedTask";

    public AliSpeedTask() {
        super("task_ali_speed");
    }

    @Override
    public void run() {
        try {
            // Falls back to LazGlobal.application when the task has none; a failure is only
            // logged.
            SpeedSwitchFacade.initialize(application != null ? application : LazGlobal.application);
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
