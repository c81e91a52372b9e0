package com.zalnotra.android.launcher.task;

import com.zalnotra.android.hng.LazCookieManager;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class SyncCookieTask extends BaseLauncherTask{

    public SyncCookieTask() {
        super("task_sync_cookie");
    }

    /**
     * Body of the startup task; run() reaches it only through the tracking wrapper, so the time
     * spent here is what gets recorded.
     */
    final void run$___twin___() {
        LazCookieManager.setCookieHng();
    }

    /**
     * Delegates to the lancet wrapper, which times run$___twin___ and reports it under
     * "task_sync_cookie".
     */
    @Override
    public void run() {
        SyncCookieTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
