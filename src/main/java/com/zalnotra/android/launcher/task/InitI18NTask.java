package com.zalnotra.android.launcher.task;

import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class InitI18NTask extends BaseLauncherTask {


    public InitI18NTask() {
        super("task_init_i18n");
    }

    /**
     * Fetching the instance is enough here; the result is not used.
     */
    final void runOriginal() {
        I18NMgt.getInstance(application);
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper for timing and tracking.
        InitI18NTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
