/*
 * Takes a BehaviXFeature from the input map under "featureObject" and passes it to the
 * FeatureManager singleton twice: first to add it, then to cache it under its featureName. A null
 * input map or a missing feature does nothing; a value of another type fails the cast.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.feature.BehaviXFeature;
import com.taobao.android.behavix.feature.FeatureManager;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;

import java.util.Map;

public final class FeatureCacheTask extends BehaviXTask {
    public FeatureCacheTask(BehaviXTaskType behaviXTaskType) {
        super(behaviXTaskType, null, null);
    }

    @Override
    public final void execute() {
        Map<String, Object> map = this.inputData;
        if (map != null) {
            BehaviXFeature behaviXFeature = (BehaviXFeature) map.get("featureObject");
            if (behaviXFeature != null) {
                FeatureManager.getInstance().addFeature(behaviXFeature);
                FeatureManager.getInstance().cacheFeature(behaviXFeature.featureName, behaviXFeature);
            }
        }
    }
}
