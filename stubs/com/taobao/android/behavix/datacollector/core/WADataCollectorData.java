// Stands in for com.taobao.android.behavix.datacollector.core.WADataCollectorData of the BehaviX user-behaviour SDK: one collected record (table type/subtype, collect time, column values).
package com.taobao.android.behavix.datacollector.core;

import java.util.HashMap;
import java.util.Map;

public class WADataCollectorData {
    public String type;
    public String subType;
    public long datetime;
    public Map<String, Object> dataDict = new HashMap<>();

    public WADataCollectorData() {
    }
}
