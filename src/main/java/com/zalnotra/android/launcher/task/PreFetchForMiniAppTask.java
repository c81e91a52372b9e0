package com.zalnotra.android.launcher.task;

import android.webkit.CookieManager;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that warms what mini apps need before one opens: the web view's cookie store.
 */
public class PreFetchForMiniAppTask extends BaseLauncherTask {

    private static final String TAG = "PreFetchForMiniAppTask";

    public PreFetchForMiniAppTask() {
        super("task_prefetch_mini_app");
    }

    @Override
    public void run() {
        try {
            // The first getInstance() call sets up the cookie store, so that cost is paid here and
            // not when a mini app opens.
            CookieManager.getInstance();
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
