// Stand-in for the layer manager's config holder (com.alibaba.poplayer.layermanager.adapter.LayerManagerAdapter):
// keeps business configs by name; none is updating here.
package com.alibaba.poplayer.layermanager.adapter;

import com.alibaba.poplayer.layermanager.config.BizConfig;

import java.util.HashMap;
import java.util.Map;

public class LayerManagerAdapter {
    private static final LayerManagerAdapter INSTANCE = new LayerManagerAdapter();
    private final Map<String, BizConfig> configs = new HashMap<>();

    public static LayerManagerAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized BizConfig getLMBizConfig(String bizName) {
        return configs.get(bizName);
    }

    public boolean isLMConfigUpdating() {
        return false;
    }
}
