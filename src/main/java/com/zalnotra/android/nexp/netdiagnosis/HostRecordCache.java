package com.zalnotra.android.nexp.netdiagnosis;

import android.util.LruCache;

/**
 * LRU cache of exception records keyed by host.
 * */
final class HostRecordCache extends LruCache<String, NetQScoreBoard.HostRecord> {

    /**
     * maxSize counts entries, one per host, because sizeOf is not overridden.
     */
    HostRecordCache(int maxSize) {
        super(maxSize);
    }
}
