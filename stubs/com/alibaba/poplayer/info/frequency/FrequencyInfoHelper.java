// Stand-in for PopLayer's frequency store (com.alibaba.poplayer.info.frequency.FrequencyInfoHelper): counts
// pops per config item in memory and checks them against the item's freq.freqMaxCount.
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequencyInfoHelper {
    private static final FrequencyInfoHelper INSTANCE = new FrequencyInfoHelper();
    private final Map<String, FrequencyManager.FrequencyInfo> infos = new HashMap<>();

    public static FrequencyInfoHelper getInstance() {
        return INSTANCE;
    }

    /** 0 when the item may pop, 1 when it reached its maximum count. */
    public synchronized int checkConfigFrequencyInfo(BaseConfigItem item) {
        FrequencyManager.FrequencyInfo info = item == null ? null : infos.get(item.uuid);
        if (info == null || item.freq == null || item.freq.freqMaxCount <= 0) {
            return 0;
        }
        return info.curCount >= item.freq.freqMaxCount ? 1 : 0;
    }

    /** Counts one pop of the item. */
    public synchronized boolean updateConfigFrequencyInfo(BaseConfigItem item) {
        if (item == null || item.uuid == null) {
            return false;
        }
        FrequencyManager.FrequencyInfo info = infos.get(item.uuid);
        if (info == null) {
            info = new FrequencyManager.FrequencyInfo();
            info.uuid = item.uuid;
            infos.put(item.uuid, info);
        }
        info.curCount++;
        info.lastPopTime = System.currentTimeMillis();
        return true;
    }

    /** Keeps the infos of the given items (all others too unless fullUpdate). */
    public synchronized void putFrequencyInfos(List<BaseConfigItem> items, boolean fullUpdate) {
        Map<String, FrequencyManager.FrequencyInfo> kept = new HashMap<>();
        if (items != null) {
            for (BaseConfigItem item : items) {
                if (item != null && item.uuid != null && infos.containsKey(item.uuid)) {
                    kept.put(item.uuid, infos.get(item.uuid));
                }
            }
        }
        if (fullUpdate) {
            infos.clear();
        }
        infos.putAll(kept);
    }

    public synchronized FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) {
        return item == null ? null : infos.get(item.uuid);
    }

    public synchronized Map<String, FrequencyManager.FrequencyInfo> getFrequencyInfo() {
        return new HashMap<>(infos);
    }

    public synchronized void clearAll() {
        infos.clear();
    }
}
