// Stand-in for PopLayer's pop counter (com.alibaba.poplayer.info.popcount.PopCountHelper): counts pops per
// config id in memory; a finished config counts as having reached its limit.
package com.alibaba.poplayer.info.popcount;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopCountHelper {
    private static final PopCountHelper INSTANCE = new PopCountHelper();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Set<String> finished = new HashSet<>();

    public static PopCountHelper getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, Integer> getPopCountsInfo(List<BaseConfigItem> configs) {
        Map<String, Integer> result = new HashMap<>();
        if (configs != null) {
            for (BaseConfigItem item : configs) {
                if (item != null && item.uuid != null) {
                    result.put(item.uuid, counts.containsKey(item.uuid) ? counts.get(item.uuid) : 0);
                }
            }
        }
        return result;
    }

    public synchronized Map<String, Integer> getAllData() {
        return new HashMap<>(counts);
    }

    public synchronized void clearPopCounts() {
        counts.clear();
        finished.clear();
    }

    public synchronized void finishPop(String configId) {
        if (configId != null) {
            finished.add(configId);
        }
    }

    public synchronized int incrementPopCount(String configId) {
        int n = (counts.containsKey(configId) ? counts.get(configId) : 0) + 1;
        counts.put(configId, n);
        return n;
    }

    /** Pops counted for config ids starting with the page name (all of them for an empty name). */
    public synchronized int getPopCountsFor(String pageName, int configType) {
        int total = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (pageName == null || pageName.isEmpty() || e.getKey().startsWith(pageName)) {
                total += e.getValue();
            }
        }
        return total;
    }
}
