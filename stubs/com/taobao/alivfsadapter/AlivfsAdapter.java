// Stand-in for the alivfs adapter: init(app) gives the file-cache stand-in (AVFSCacheManager) the
// application, under whose files directory the caches are kept.
package com.taobao.alivfsadapter;

import android.app.Application;

public class AlivfsAdapter {
    private static final AlivfsAdapter INSTANCE = new AlivfsAdapter();
    private static volatile Application application;

    public static AlivfsAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (app != null) {
            application = app;
        }
    }

    public boolean isInitialized() {
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }
}
