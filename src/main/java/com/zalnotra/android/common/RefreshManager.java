package com.zalnotra.android.common;

import com.taobao.orange.OrangeConfig;

/**
 * Forces a refresh of the app's remote configuration (the web container's switches and
 * domain lists are read from it).
 */
public final class RefreshManager {
    /**
     * A single instance is created with the class. It holds no state of its own.
     */
    private static final RefreshManager INSTANCE = new RefreshManager();

    private RefreshManager() {
    }

    public static RefreshManager getInstance() {
        return INSTANCE;
    }

    /** Asks the config center for the latest values now instead of on its next schedule. */
    public void refresh() {
        OrangeConfig.getInstance().checkUpdate();
    }
}
