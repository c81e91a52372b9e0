package com.zalnotra.android.launcher.task;

import com.zalnotra.android.app_init.SafeModeManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class SafeModeTask extends BaseLauncherTask{
    public SafeModeTask() {
        super("s_safemode");
    }
    final void run$___twin___() {
        // Starts safe mode through the application-scoped manager instance.
        SafeModeManager.getInstance(application).start();
    }
    @Override
    public void run() {
        // Delegates to the lancet wrapper, which runs run$___twin___ and tracks it.
        SafeModeTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
