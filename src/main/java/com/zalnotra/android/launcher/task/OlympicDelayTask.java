package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.taobao.monitor.olympic.c_2;

/**
 * Delayed Olympic step, only run when Config.TEST_ENTRY is set
 */
public class OlympicDelayTask extends BaseLauncherTask {
    /**
     * Runs only when Config.TEST_ENTRY is true; otherwise runOriginal returns without doing
     * anything.
     */
    public OlympicDelayTask() {
        super("task_delay_olympic");
    }

    final void runOriginal() {
        if (Config.TEST_ENTRY) {
            c_2.a();
        }
    }

    @Override
    public void run() {
        // Timing and tracking are done in the lancet helper, which calls runOriginal.
        OlympicDelayTask$_lancet.trackRun(this);
    }
}
