// Stands in for com.taobao.android.behavix.feature.BehaviXFeature of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.feature;

public class BehaviXFeature {
    public BehaviXFeature() {
    }

    public Object featureName;
}
