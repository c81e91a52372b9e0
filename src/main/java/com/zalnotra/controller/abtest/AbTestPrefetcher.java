package com.zalnotra.controller.abtest;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;

public final class AbTestPrefetcher {

    /**
     * Schedules activation of the push A/B test modules, on the main process only.
     */
    public static void schedulePrefetch() {
        // Other processes return without scheduling anything.
        if (!LazGlobal.isMainProcess()) {
            return;
        }
        // Activation runs one second after scheduling, on the UI thread.
        final int postTime = 1000;
        TaskExecutor.postUiDelayed(postTime, new PrefetchAbTestConfigTask());
    }
}
