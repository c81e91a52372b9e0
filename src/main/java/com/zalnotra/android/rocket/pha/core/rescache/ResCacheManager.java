/*
 * Two-level resource cache. Code strings are kept in a memory LRU and in a disk LRU keyed by MD5,
 * and each item's joined buffer goes to a second memory LRU. init must run first: it creates the
 * caches, then in the background opens the disk cache, loads the persisted directory-to-key map
 * and queues a preload into memory. A SAVE_DATA_TO_DISK message saves a package. The remote combo
 * text is split into dependencies, each dependency is joined into its item's buffer and routed by
 * source, complete buffers are cached, and the key map is rewritten.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.taobao.windvane.cache.f_2;
import android.taobao.windvane.extra.uc.c_2;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.zalnotra.android.rocket.pha.core.rescache.disk.PackageCacheDiskLru;
import com.zalnotra.android.rocket.pha.core.utils.WorkFlow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 	混合存储方案：一份保存到disk,一份保存到内存
 */
public final class ResCacheManager implements Handler.Callback {

    private static ResCacheManager instance;
    /**
     * Set at the end of init, so later init calls return at once.
     */
    private static boolean initialized;

    private PackageCacheDiskLru diskCache;
    private LruCache<String, Package.Info> infoCache;
    private LruCache<String, Package.ComboInfo> comboCache;
    /**
     * Maps a directory string derived from an Info path to that Info's MD5 key. It is persisted
     * under DISKCACHE_KEYNAME_MAP and reloaded by init.
     */
    HashMap<String, String> keyMap = new HashMap<>();

    private ResCacheManager() {
        final HandlerThread handlerThread = e_2.a("ResCache");
        Handler handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Returns the disk string stored under the key. diskCache exists only after init.
     */
    public final String lookupDiskKey(String key) {
        return diskCache.getString(key);
    }

    final Object readKeyMap() {
        return diskCache.readKeyNameMap();
    }

    //保存到disk中
    public final void saveInfoToDisk(Package.Info info) {
        // Memory is filled first, under the same key that is used for disk below.
        putInMemory(info);

        String dir = null;
        String path = info.path;
        if (!TextUtils.isEmpty(path)) {
            // The path needs more than five '/' segments. With seven segments s0 to s6, dir is
            // built from s2, s3, s4 and s6, and s5 is skipped.
            String[] split = path.split("\\/");
            if (split.length > 5) {
                dir = f_2.a("//", split[2], "/", split[3],"/").append(split[4]).toString();
                for (int i = 6; i < split.length; i++) {
                    dir = new StringBuilder(c_2.a(dir, "/")).append(split[i]).toString();
                }
            }
        }

        String diskKey;
        // When no dir can be derived, the map is left alone, but the code is still written to disk
        // below.
        if (!TextUtils.isEmpty(dir) && keyMap != null) {
            diskKey = info.getMD5CacheKey();
            String oldkey = keyMap.get(dir);
            if (!TextUtils.isEmpty(oldkey) && !oldkey.equals(diskKey)) {
                AggregateMonitor.triggerDebugHook(); //替换了新的
                String k = info.getMD5CacheKey();
                diskCache.remove(k);
            }
            keyMap.put(dir, info.getMD5CacheKey());// 不管有无都放一份到map 里面
        }

        // The disk key is the MD5 of the path, or the explicit key when one is set. The code
        // string is stored as is.
        diskKey = info.getMD5CacheKey();
        String code = info.code;
        diskCache.putString(diskKey, code);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SAVE_DATA_TO_DISK:
                if (msg.obj instanceof Package) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Package pkg = (Package) msg.obj;
                    AggregateMonitor.triggerDebugHook();
                    AggregateMonitor.triggerDebugHook();
                    // For each item, this step fills comboInfo.baos and its isFullComboBaos flag,
                    // which the loop after it reads.
                    WorkFlow.WorkFlowBuilder.of(pkg.pkgItems)
                            .map(new WorkFlow.WorkFlowCall() {
                                @Override
                                public Object call(Object o) {
                                    Package.Item item = (Package.Item) o;
                                    Package.ComboInfo combo = item.comboInfo;
                                    // A fresh buffer starts out marked complete. A buffer that is
                                    // already present keeps the flag it had.
                                    if (combo.baos == null) {
                                        combo.baos = new ByteArrayOutputStream();
                                        item.comboInfo.isFullComboBaos = true;
                                    }

                                    final Package.RemoteInfo remotePkg = item.remoteInfo;
                                    if (!TextUtils.isEmpty(remotePkg.comboJsData)) {
                                        String[] codes = remotePkg.comboJsData.split("/\\*combo\\*/");
                                        if (codes.length == remotePkg.remoteInfoIndex.size()) {
                                            for (int i = 0; i < codes.length; i++) {
                                                int index = remotePkg.remoteInfoIndex.get(i);
                                                Package.Info remoteInfo = item.depInfos.get(index);
                                                remoteInfo.code = codes[i];
                                                remoteInfo.from = "network";
                                            }
                                        }
                                    }

                                    // Codes are appended in depInfos order, and an empty code or a
                                    // write error marks the buffer incomplete. zcache and network
                                    // entries go to disk and memory, avfs entries go to memory
                                    // only, and other entries go only into the buffer.
                                    for (Package.Info depInfo : item.depInfos) {
                                        try {
                                            if (!TextUtils.isEmpty(depInfo.code)) {
                                                item.comboInfo.baos.write(depInfo.code.getBytes());
                                                if (TextUtils.isEmpty(depInfo.from)) {
                                                    continue;
                                                }

                                                if ("zcache".equals(depInfo.from)
                                                        || "network".equals(depInfo.from)) {
                                                    AggregateMonitor.triggerDebugHook();
                                                    saveInfoToDisk(depInfo);
                                                } else if ("avfs".equals(depInfo.from)) {
                                                    AggregateMonitor.triggerDebugHook();
                                                    putInMemory(depInfo);
                                                }
                                            } else {
                                                item.comboInfo.isFullComboBaos = false;
                                            }
                                        } catch (IOException e) {
                                            item.comboInfo.isFullComboBaos = false;
                                        }
                                    }

                                    return item.remoteInfo;
                                }
                            }).start();


                    // A buffer is cached under comboMd5 only when it has an MD5, is complete and
                    // exists; bytes then gets a snapshot of it. Otherwise the buffer is set to
                    // null.
                    for (Package.Item item : pkg.pkgItems) {
                        Package.ComboInfo combo = item.comboInfo;
                        boolean b = !TextUtils.isEmpty(combo.comboMd5)
                                && combo.isFullComboBaos
                                && combo.baos != null;
                        if (b) {
                            AggregateMonitor.triggerDebugHook();
                            Package.ComboInfo c = item.comboInfo;
                            c.bytes = c.baos.toByteArray();
                            comboCache.put(item.comboInfo.comboMd5, item.comboInfo);
                        } else {
                            item.comboInfo.baos = null;
                        }
                    }

                    if (keyMap != null && keyMap.size() > 0) {
                        keyMap.size();
                        AggregateMonitor.triggerDebugHook();
                        // The stored map is removed and then rewritten in full, including the
                        // entries loaded at init.
                        diskCache.remove(DISKCACHE_KEYNAME_MAP);
                        diskCache.writeKeyNameMap(keyMap);
                    }

                    AggregateMonitor.triggerDebugHook();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * An entry already cached under the key is kept, even if this info has newer code. A new key
     * stores a shallow copy, so later field changes to info don't reach the cache, though bytes is
     * shared.
     */
    public final void putInMemory(Package.Info info) {
        String key = info.getMD5CacheKey();
        Package.Info oldInfo = infoCache.get(key);
        //用旧的info
        if (oldInfo == null) {
            oldInfo = Package.Info.cloneInstance(info);
        }
        infoCache.put(key, oldInfo);
    }

    public static ResCacheManager getInstance() {
        if (instance == null) {
            synchronized (ResCacheManager.class) {
                if (instance == null) {
                    instance = new ResCacheManager();
                }
            }
        }
        return instance;
    }


    public final void init(Context context) {
        AggregateMonitor.triggerDebugHookOnce();
        if (initialized) {
            return;
        }

        // The caches are created before the background work runs. Disk data lives in the folder
        // pageres.
        diskCache = new PackageCacheDiskLru(context, "pageres"); //上下文,文件夹
        infoCache = new InfoCache();
        comboCache = new ComboInfoCache();

        WorkFlow.WorkFlowBuilder flow = WorkFlow.WorkFlowBuilder.create();
        flow.onBackground();
        flow.consume(
                new WorkFlow.WorkFlowCallback() {
                    @Override
                    public void onResult(Object o) {
                        Void v = (Void) o;
                        // The disk cache is opened before the key map is read from it.
                        diskCache.open();
                        Object keymap = readKeyMap();
                        // Only a HashMap result replaces keyMap and starts the preload. Otherwise
                        // the existing map is kept and no preload runs.
                        if (keymap instanceof HashMap) {
                            keyMap = (HashMap) keymap;
                            keyMap.size();
                            AggregateMonitor.triggerDebugHook();
                            // 把disk缓存预读到内存
                            WorkFlow.WorkFlowBuilder preloadFlow = WorkFlow.WorkFlowBuilder.create();
                            // The preload runs on the serial thread and reads keyMap through
                            // PreDiskCacheTask.
                            preloadFlow.onSerialThread();
                            preloadFlow.map(new PreDiskCacheTask(ResCacheManager.this)).start();
                        }
                    }
                }
        ).start();

        // Set as soon as the open is queued, not when it finishes.
        initialized = true;
    }

    /**
     * The Message.what value that handleMessage acts on.
     */
    static final int SAVE_DATA_TO_DISK = 4;
    private static final String DISKCACHE_KEYNAME_MAP = "diskcache_keyname_map";
}
