// Stand-in for PopLayer's page config view (com.alibaba.poplayer.trigger.page.adapter.PageConfigInfoManager):
// PopLayer's config items by uuid; no black list here.
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageConfigInfoManager {
    private static final PageConfigInfoManager INSTANCE = new PageConfigInfoManager();

    public static PageConfigInfoManager getInstance() {
        return INSTANCE;
    }

    public List<String> getDirectlyBlackList() {
        return new ArrayList<>();
    }

    public Map<String, BaseConfigItem> getAllCurConfigMap() {
        Map<String, BaseConfigItem> map = new LinkedHashMap<>();
        PopLayer p = PopLayer.getReference();
        if (p != null) {
            for (BaseConfigItem item : p.getConfigItems()) {
                map.put(item.uuid, item);
            }
        }
        return map;
    }
}
