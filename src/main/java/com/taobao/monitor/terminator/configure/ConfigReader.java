/*
 * Reads typed settings from a static map of string values, falling back to the caller's default
 * when a key is absent or its text cannot be parsed.
 */
package com.taobao.monitor.terminator.configure;

import java.util.HashMap;

public final class ConfigReader {
    private static final HashMap sConfigs = new HashMap();

    /**
     * A stored value such as "12" yields 12, while "abc" makes valueOf throw; that exception is
     * swallowed and the default comes back unchanged.
     */
    public static int getInt(int defaultValue, String configName) {
        String strConfig = (String) sConfigs.get(configName);
        if (strConfig != null) {
            try {
                defaultValue = Integer.valueOf(strConfig);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }


    public static String getSnapshotName() {
        String strSnapshotName = (String) sConfigs.get("Snapshot");
        // Falls back to "UiDescriptionSnapshot" when no "Snapshot" entry exists.
        return strSnapshotName != null ? strSnapshotName : "UiDescriptionSnapshot";
    }

    public static boolean getBoolean(String configName, boolean defaultValue) {
        String strConfig = (String) sConfigs.get(configName);
        if (strConfig != null) {
            try {
                // Boolean.valueOf never throws: any text other than a case-insensitive "true", for
                // example "yes", gives false rather than the default.
                defaultValue = Boolean.valueOf(strConfig);
            } catch (Exception e) {
            }
            return defaultValue;
        } else {
            return defaultValue;
        }
    }
}
