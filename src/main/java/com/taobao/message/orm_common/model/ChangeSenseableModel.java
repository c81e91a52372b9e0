/*
 * Base class that gives models a map of pending field changes. Callers add entries by field name,
 * and restoreSenseableData hands the map to the subclass, which copies recognised values onto its
 * fields.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Message Model 接口，代表需要有增量性质
 */
public abstract class ChangeSenseableModel implements IStoreChangeSenseable {

    /**
     * A later value for the same key replaces the earlier one.
     */
    protected Map<String, Object> mStoreSenseableMap = new HashMap<String, Object>();

    @Override
    public Map<String, Object> getStoreSenseableMap() {
        // Returns the live map, not a copy.
        return mStoreSenseableMap;
    }

    @Override
    public void recordStoreChange(String key, Object data) {
        // Null or empty keys are dropped.
        if (!TextUtils.isEmpty(key)) {
            mStoreSenseableMap.put(key, data);
        }
    }

    public void restoreSenseableData() {
        restoreSenseableData(mStoreSenseableMap);
    }

    /**
     * 增量恢复
     * @param modifyMap
     */
    public abstract void restoreSenseableData(Map<String, Object> modifyMap);

    @Override
    public void setStoreSenseableMap(Map<String, Object> map) {
        mStoreSenseableMap = map;
    }
}
