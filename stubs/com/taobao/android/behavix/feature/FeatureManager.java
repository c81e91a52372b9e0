package com.taobao.android.behavix.feature;

// Stands in for com.taobao.android.behavix.feature.FeatureManager of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class FeatureManager {
    public FeatureManager() {
    }

    private static FeatureManager _instance;

    public static synchronized FeatureManager getInstance() {
        if (_instance == null) {
            _instance = new FeatureManager();
        }
        return _instance;
    }
}
