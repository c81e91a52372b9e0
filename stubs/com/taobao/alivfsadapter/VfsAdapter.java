// Stand-in for the vfs adapter: the same as AlivfsAdapter (gives the caches the application).
package com.taobao.alivfsadapter;

import android.app.Application;

public class VfsAdapter {
    private static final VfsAdapter INSTANCE = new VfsAdapter();

    public static VfsAdapter getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        AlivfsAdapter.getInstance().init(app);
    }

    public boolean isInitialized() {
        return AlivfsAdapter.getInstance().isInitialized();
    }
}
