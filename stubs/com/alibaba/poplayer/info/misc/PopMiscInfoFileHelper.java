// Stand-in for PopLayer's misc info file (com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper): keeps the
// "percent enabled" answer per config id in memory; an unknown id is enabled when its percent is 100 or
// when this device's bucket (0..99, from the config id) falls under the percent.
package com.alibaba.poplayer.info.misc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopMiscInfoFileHelper implements MiscInfoStore {
    private static final PopMiscInfoFileHelper INSTANCE = new PopMiscInfoFileHelper();
    private final Map<String, Boolean> percentEnabled = new HashMap<>();

    public static PopMiscInfoFileHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized Map<String, Boolean> getPercentEnableInfo() {
        return new HashMap<>(percentEnabled);
    }

    public synchronized Map<String, Boolean> getConfigPercentInfo() {
        return new HashMap<>(percentEnabled);
    }

    @Override
    public synchronized boolean isConfigPercentEnabled(int percent, String configId) {
        Boolean known = percentEnabled.get(configId);
        if (known != null) {
            return known;
        }
        int bucket = configId == null ? 0 : (configId.hashCode() & 0x7fffffff) % 100;
        boolean enabled = percent >= 100 || bucket < percent;
        percentEnabled.put(configId, enabled);
        return enabled;
    }

    @Override
    public synchronized void putConfigPercentEnableFor(List configIds, boolean enabled) {
        if (configIds != null) {
            for (Object id : configIds) {
                percentEnabled.put(String.valueOf(id), enabled);
            }
        }
    }

    @Override
    public synchronized void clearConfigPercentInfo() {
        percentEnabled.clear();
    }
}
