package com.zalnotra.android.launcher.task;

import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that opens the file-system caches (AVFS) of the modules that keep data on disk, so
 * their first use does not pay for it. Deferred when asked, for a later group to run.
 */
public class AVFSTask extends BaseLauncherTask {

    private static final String TAG = "AVFSTask";

    /** The modules whose caches are opened ahead of use. */
    private static final String[] MODULES = {"chameleon", "lazada_account", "checkout_prediction"};

    private final boolean deferred;
    private final boolean withSql;

    public AVFSTask() {
        // Runs at once and opens the caches with their SQL store.
        this(false, true);
    }

    /**
     * @param deferred true to leave the work to a later group (this run does nothing)
     * @param withSql  whether the caches are opened with their SQL store
     */
    public AVFSTask(boolean deferred, boolean withSql) {
        super("task_avfs");
        this.deferred = deferred;
        this.withSql = withSql;
    }

    @Override
    public void run() {
        try {
            // A deferred instance never opens anything; only an instance built with deferred false
            // does the work.
            if (deferred) {
                LogUtils.info(TAG, "deferred to a later group");
                return;
            }
            AVFSCacheManager manager = AVFSCacheManager.getInstance();
            // A module that throws ends the loop in the catch, so the modules after it in MODULES
            // stay unopened.
            for (String module : MODULES) {
                manager.cacheForModule(module, withSql);
            }
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
