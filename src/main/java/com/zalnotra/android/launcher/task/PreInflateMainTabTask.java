package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that inflates the main tabs' layout once ahead of the main screen, while the
 * pre-inflate switch is on.
 */
public class PreInflateMainTabTask extends BaseLauncherTask {

    private static final String TAG = "PreInflateMainTabTask";

    /** The layout of the main tab screen. */
    public static final String MAIN_TAB_LAYOUT = "main_tab_layout";

    public PreInflateMainTabTask() {
        super("task_pre_inflate_main_tab");
    }

    @Override
    public void run() {
        try {
            // The inner task gets this task's application, checks the pre-inflate switch itself
            // and catches its own errors.
            PreInflateTask inner = new PreInflateTask(MAIN_TAB_LAYOUT);
            inner.application = application;
            inner.run();
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
