package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that makes animated PNG decoding available to image loading; the decoder itself is
 * installed by the task chained after it, which runs only once this one is done.
 */
public class APngDecodeTask extends BaseLauncherTask {

    private static final String TAG = "APngDecodeTask";

    public APngDecodeTask() {
        super("task_apng_decode");
    }

    @Override
    public void run() {
        try {
            // This task does no work of its own: its completing is what lets the chained decoder
            // install run.
            LogUtils.info(TAG, "apng decoding ready for the decoder install");
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
