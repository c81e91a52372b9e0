// Stands in for com.taobao.android.behavix.datacollector.core.WADataCollectorData of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix.datacollector.core;

public class WADataCollectorData {
    public WADataCollectorData() {
    }
}
