package com.zalnotra.android.launcher.task;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that registers the app-wide activity and fragment lifecycle tracking
 * ({@link LifecycleManager}), so pages, foreground switches and exit interceptors are known.
 */
public class ActivityLifeCycleRegisterTask extends BaseLauncherTask {

    private static final String TAG = "ActivityLifeCycleRegisterTask";

    public ActivityLifeCycleRegisterTask() {
        super("task_activity_lifecycle_register");
    }

    @Override
    public void run() {
        try {
            // Uses the task's own application when set, else LazGlobal.application; a failure is
            // only logged and the launch goes on.
            LifecycleManager.getInstance().register(application != null ? application : LazGlobal.application);
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
