// Stands in for com.taobao.android.behavix.datacollector.DataCollector of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.datacollector;

public class DataCollector {
    public DataCollector() {
    }

    private static DataCollector _instance;

    public static synchronized DataCollector getInstance() {
        if (_instance == null) {
            _instance = new DataCollector();
        }
        return _instance;
    }

    public void onAppBackground() {
    }
}
