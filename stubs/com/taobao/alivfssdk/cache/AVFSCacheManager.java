// Stand-in for alivfs's AVFSCacheManager: gives each module its cache, kept under
// <files dir>/alivfs/<module> of the application given to AlivfsAdapter/VfsAdapter (in memory only
// while none is given). getCaches hands the module caches held (by module name) to callers that reuse one.
package com.taobao.alivfssdk.cache;

import android.app.Application;

import com.taobao.alivfsadapter.AlivfsAdapter;

import androidx.collection.LruCache;

import java.io.File;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final LruCache<String, e_2> caches = new LruCache<>(Integer.MAX_VALUE);

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    /** The module caches held, by module name. */
    LruCache<String, e_2> getCaches() {
        return caches;
    }

    public e_2 cacheForModule(String moduleName) {
        return cacheForModule(moduleName, true);
    }

    public synchronized e_2 cacheForModule(String moduleName, boolean sqlEnabled) {
        String name = moduleName != null ? moduleName : "default";
        e_2 cache = caches.get(name);
        if (cache == null) {
            Application app = AlivfsAdapter.getApplication();
            File dir = app != null ? new File(new File(app.getFilesDir(), "alivfs"), name.replace('/', '_')) : null;
            cache = new e_2(name, dir);
            caches.put(name, cache);
        }
        return cache;
    }
}
