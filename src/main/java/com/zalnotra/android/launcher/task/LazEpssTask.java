/*
 * Launcher task whose body initializes Epss with the application; run passes through the companion
 * tracker, which times the call.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.epss.Epss;

public class LazEpssTask extends BaseLauncherTask {

    public LazEpssTask() {
        super("task_init_epss");
    }

    final void runBody() {
        Epss.init(application);
    }

    @Override
    public void run() {
        LazEpssTaskLancet.runTracked(this);
    }

}
