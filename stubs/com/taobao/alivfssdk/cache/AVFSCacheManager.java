// Stand-in for alivfs's AVFSCacheManager: gives each module its cache, kept under
// <files dir>/alivfs/<module> of the application given to AlivfsAdapter/VfsAdapter (in memory only
// while none is given).
package com.taobao.alivfssdk.cache;

import android.app.Application;

import com.taobao.alivfsadapter.AlivfsAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final Map<String, e_2> caches = new HashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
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
