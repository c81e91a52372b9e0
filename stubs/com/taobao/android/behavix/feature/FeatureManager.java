// Stands in for com.taobao.android.behavix.feature.FeatureManager of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.feature;

/**
 * One shared instance keeps added features, skipping null and repeats; cacheFeature stores
 * nothing.
 */
public class FeatureManager {
    public FeatureManager() {
    }

    private static FeatureManager _instance;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public void addFeature(com.taobao.android.behavix.feature.BehaviXFeature feature) {
        if (feature != null && !_items.contains(feature)) {
            _items.add(feature);
        }
    }

    public void cacheFeature(Object p0, com.taobao.android.behavix.feature.BehaviXFeature p1) {
    }

    public static synchronized FeatureManager getInstance() {
        if (_instance == null) {
            _instance = new FeatureManager();
        }
        return _instance;
    }
}
