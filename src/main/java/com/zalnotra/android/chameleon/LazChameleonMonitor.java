/*
 * Static switch check that asks ChameleonDimens on every call and caches nothing in this class.
 */
package com.zalnotra.android.chameleon;

public class LazChameleonMonitor {

    /** True when the named feature module (e.g. "mrvandroid_avsdk_dynamic") is installed. */
    public static boolean isSwitchOn(java.lang.String featureName) {
        return ChameleonDimens.isFeatureInstalled(featureName);
    }
}
