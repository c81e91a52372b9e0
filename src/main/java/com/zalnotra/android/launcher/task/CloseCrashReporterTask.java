/*
 * Launcher task registered under the name task_close_crash_reporter whose run only writes an info
 * log line; any Throwable is caught and logged as an error so nothing escapes run.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

public class CloseCrashReporterTask extends BaseLauncherTask {
    private static final String TAG = "CloseCrashReporterTask";

    public CloseCrashReporterTask() {
        super("task_close_crash_reporter");
    }

    @Override
    public void run() {
        try {
            LogUtils.info(TAG, "closeCrashReporter");

        } catch (Throwable throwable) {
            LogUtils.error(TAG, "closeCrashReporter error", throwable);
        }
    }
}
