/*
 * Launcher task that initializes the rocket component with the web-view implementation singleton;
 * run hands off to the companion tracker, which times runBody.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.alirocket.RocketInitializer;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.impl.LazRocketWebViewImpl;

public class InitPhaTask extends BaseLauncherTask {
    private String TAG = "InitPhaTask";
    public InitPhaTask() {
        super("task_pha");
    }

    final void runBody() {
        // Any Exception from init stops here, so a failed init never stops the launcher sequence.
        try {
            RocketInitializer.getInstance().init(LazRocketWebViewImpl.getInstance());
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void run() {
        InitPhaTaskLancet.runTracked(this);
    }
}
