package com.zalnotra.android.homepage.main.preload;

import com.zalnotra.android.homepage.main.preload.callback.HpDataCallback;

/**
 * Entry of the home page data requests of the presenter: binds the callback to the preload manager
 * (file, cache and server loaders), which then delivers the results to it.
 */
public final class HpPreloadManager {

    private static final HpPreloadManager INSTANCE = new HpPreloadManager();

    private HpPreloadManager() {
    }

    public static HpPreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * refreshType 0 is the first load (local data accepted); any other type drops the cached server
     * result so the server is asked again. A null callback requests nothing.
     */
    public void requestData(HpDataCallback callback, int refreshType) {
        if (callback == null) {
            return;
        }
        // The adapter is bound, not the callback, and the results arrive later through it; the
        // listener stays only weakly held.
        PreLoadManager.getInstance().bindTarget(callback.getAdapter(), refreshType);
    }
}
