package com.zalnotra.android.launcher.task;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.msg.PushManager;

/**
 * Launch task that prepares push: the message module's notification manager, which shows the
 * pushed messages.
 */
public class AgooAndAccsTask extends BaseLauncherTask {

    private static final String TAG = "AgooAndAccsTask";

    public AgooAndAccsTask() {
        super("task_agoo_accs");
    }

    @Override
    public void run() {
        try {
            // Falls back to LazGlobal.application when the task has none; a failure is only logged
            // and push stays unprepared.
            PushManager.getInstance().init(application != null ? application : LazGlobal.application);
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
