// Stands in for com.taobao.android.behavix.datacollector.collector.StoreHolder of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.datacollector.collector;

public class StoreHolder {
    public StoreHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getStore() {
        return null;
    }
}
