// Stands in for com.taobao.android.behavix.feature.BehaviXFeature of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix.feature;

public class BehaviXFeature {
    public BehaviXFeature() {
    }

    public Object featureName;
}
