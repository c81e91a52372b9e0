package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.orange.ConfigCenter;

public class OrangeLazyLoadTask extends BaseLauncherTask {
    public OrangeLazyLoadTask() {
        super("task_lazy_load");
    }

    /**
     * Any Exception from delayLoadConfig is swallowed, so this task never fails the launcher.
     */
    final void runOriginal() {
        try {
            ConfigCenter.getInstance().delayLoadConfig();
        } catch (Exception e) {

        }
    }

    @Override
    public void run() {
        OrangeLazyLoadTask$_lancet.trackRun(this);
    }
}
