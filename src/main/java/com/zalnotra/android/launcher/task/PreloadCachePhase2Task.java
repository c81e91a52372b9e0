package com.zalnotra.android.launcher.task;

import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class PreloadCachePhase2Task extends BaseLauncherTask {

    public PreloadCachePhase2Task() {
        super("preload_hpcache_phase2");
    }

    /**
     * Reads the homepage component cache ahead of time so a later homepage load finds it warm.
     */
    final void run$___twin___() {
        LazHPDataPersistenceUtils.preReadHPComponentCache(application);
    }

    @Override
    public void run() {
        // run() only hands off to the lancet wrapper, which calls run$___twin___ and then reports
        // timing; put the real work in the twin method.
        PreloadCachePhase2Task$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

}
