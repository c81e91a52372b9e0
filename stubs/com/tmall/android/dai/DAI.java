// Stand-in for com.tmall.android.dai.DAI, the on-device model compute SDK. A plain stand-in for a compute engine: no
// models or scripts run here, so every run reports onError(DAI_UNAVAILABLE, ...) to its callback.
package com.tmall.android.dai;

import java.util.Map;

public class DAI {

    /** The error code a run reports when no compute engine is present. */
    public static final int DAI_UNAVAILABLE = 301;

    private DAI() {
    }

    public static void runCompute(String modelName, Map params, DAIIosCallback callback, Map metaData) {
        fail(modelName, callback);
    }

    public static void runComputeByAlias(String alias, Map params, DAIIosCallback callback, Map metaData) {
        fail(alias, callback);
    }

    private static void fail(String name, DAIIosCallback callback) {
        if (callback != null) {
            callback.onError(DAI_UNAVAILABLE, "on-device compute is not available: " + name);
        }
    }
}
