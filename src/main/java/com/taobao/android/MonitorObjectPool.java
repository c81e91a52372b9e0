/*
 * One shared pool: callers obtain a set, fill it and recycle it, which clears it and keeps it for
 * a later obtain. Both calls lock the pool.
 */
package com.taobao.android;

import java.util.ArrayDeque;

/**
 * Keeps used dimension value sets for reuse, up to a small number.
 */
public final class MonitorObjectPool {
    /**
     * Recycled sets beyond 20 are dropped.
     */
    private static final int MAX_SIZE = 20;
    private static final MonitorObjectPool INSTANCE = new MonitorObjectPool();

    private final ArrayDeque<AliMonitorDimensionValueSet> pool = new ArrayDeque<>();

    private MonitorObjectPool() {
    }

    public static MonitorObjectPool getInstance() {
        return INSTANCE;
    }

    public synchronized AliMonitorDimensionValueSet obtainDimensionValueSet() {
        // push and poll both work at the head, so the set recycled last is handed out first.
        AliMonitorDimensionValueSet set = pool.poll();
        // An empty pool makes a new set, so obtain never returns null.
        return set != null ? set : new AliMonitorDimensionValueSet();
    }

    public synchronized void recycle(AliMonitorDimensionValueSet set) {
        if (set == null) {
            return;
        }
        set.clean();
        // The set does not override equals, so contains checks identity: recycling one set twice
        // stores it once, and two obtains never hand out the same object.
        if (pool.size() < MAX_SIZE && !pool.contains(set)) {
            pool.push(set);
        }
    }
}
