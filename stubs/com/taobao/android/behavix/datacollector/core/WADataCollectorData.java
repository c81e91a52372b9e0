package com.taobao.android.behavix.datacollector.core;

// Stands in for com.taobao.android.behavix.datacollector.core.WADataCollectorData of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class WADataCollectorData {
    public WADataCollectorData() {
    }
}
