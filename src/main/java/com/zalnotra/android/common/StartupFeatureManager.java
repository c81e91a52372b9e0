/*
 * Lazily builds one shared instance with double-checked locking, holding feature names that start
 * with "preInflate". applyFeatures passes that set to SpeedSwitchFacade as default switches;
 * isFeatureEnabled asks SpeedSwitchFacade directly with LazGlobal.application and never reads the
 * set.
 */
package com.zalnotra.android.common;

import com.taobao.android.alispeed.SpeedSwitchFacade;

import java.util.HashSet;

public final class StartupFeatureManager {
    /**
     * volatile lets the unsynchronised first null check see a fully built instance.
     */
    private static volatile StartupFeatureManager instance;
    private HashSet features = new HashSet();

    private StartupFeatureManager() {
        this.features.add("preInflate");
    }

    public static StartupFeatureManager getInstance() {
        if (instance == null) {
            synchronized (StartupFeatureManager.class) {
                if (instance == null) {
                    instance = new StartupFeatureManager();
                }
            }
        }
        return instance;
    }

    public final void applyFeatures() {
        SpeedSwitchFacade.setDefaultSwitches(this.features);
    }

    public static boolean isFeatureEnabled(String feature) {
        return SpeedSwitchFacade.isSwitchOn(LazGlobal.application, feature);
    }
}
