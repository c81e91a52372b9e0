/*
 * Keeps one process-wide, size-capped map from a link's id to its LinkInfo, which
 * LinkLaunchManager and LinkInfoStore read from; every method locks the instance, so calls from
 * several threads see one consistent map.
 */
package com.zalnotra.android.linklaunch;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The links the app was opened with in this process, by their id; the oldest are dropped past a
 * small number.
 */
public final class LinkInfoCache {

    private static final int MAX_ENTRIES = 20;
    private static final LinkInfoCache INSTANCE = new LinkInfoCache();

    /**
     * The access-order flag makes get move an entry to the young end, so the 21st distinct link
     * drops the least recently used one, not the first inserted.
     */
    private final Map<String, LinkInfo> entries = new LinkedHashMap<String, LinkInfo>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, LinkInfo> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private LinkInfoCache() {
    }

    public static LinkInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(LinkInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getLpuid())) {
            entries.put(info.getLpuid(), info);
        }
    }

    public synchronized LinkInfo get(String lpuid) {
        return TextUtils.isEmpty(lpuid) ? null : entries.get(lpuid);
    }

    public synchronized LinkInfo remove(String lpuid) {
        return TextUtils.isEmpty(lpuid) ? null : entries.remove(lpuid);
    }
}
