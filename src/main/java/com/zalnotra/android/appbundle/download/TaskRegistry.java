/*
 * Maps each task key to one shared FeatureTask, creating it on first request, so the builder links
 * the same node however often a key appears. Lookups are synchronized on the registry.
 */
package com.zalnotra.android.appbundle.download;

import java.util.HashMap;

public final class TaskRegistry {
    private HashMap tasksByName = new HashMap();
    private BundleEnvironment environment;

    // get saved task first
    public final synchronized FeatureTask getOrCreateTask(String key) {
        FeatureTask featureTask = (FeatureTask)tasksByName.get(key);
        if (featureTask != null) {
            return featureTask;
        }
        FeatureTask newTask = new FeatureTask(key);
        tasksByName.put(key, newTask);
        return newTask;
    }

    public TaskRegistry(BundleEnvironment env) {
        super();
        environment = env;
    }
}
