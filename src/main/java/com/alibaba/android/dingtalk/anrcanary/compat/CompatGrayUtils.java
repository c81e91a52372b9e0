/*
 * Holds one process-wide ConfigSwitch and reads its on/off flag and its interval factor from it.
 * When no switch is set, or a call on it throws, the given default or 1.0 is used instead. The
 * factor is parsed from the switch's text, raised to at least 1.0 and cached after the first read,
 * so later switch changes are not seen.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import com.alibaba.android.dingtalk.anrcanary.compat.log.AnrLogger;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;

public class CompatGrayUtils {

    /**
     * Stays null until setConfigSwitch gets a non-null value; null arguments are ignored there, so
     * once set it cannot be cleared.
     */
    private static ConfigSwitch configSwitch;

    public static boolean isConfigEnabled(String tag, boolean defaultValue) {
        if (null == configSwitch) {
            return defaultValue;
        }
        boolean isEnable;
        try {
            isEnable = configSwitch.isEnabled();
        } catch (Throwable throwable) {
            AnrLogger.error(throwable.getLocalizedMessage(), throwable);
            isEnable = defaultValue;
        }
        return isEnable;
    }

    /**
     * -1 means not read yet; every value stored after a read is at least 1.0, so the check below
     * returns the cached value from then on.
     */
    private static float cachedIntervalFactor = -1f;


    public static float getIntensiveTaskIntervalFactor() {
        if (cachedIntervalFactor >= 1.0f) {
            return cachedIntervalFactor;
        }
        String factor = "1";
        if (null != configSwitch) {
            try {
                factor = configSwitch.getFactorValue();
            } catch (Throwable throwable) {
                AnrLogger.error(throwable.getLocalizedMessage(), throwable);
            }
        }
        try {
            // Example: "2.5" gives 2.5 and "0.3" is raised to 1.0; text that cannot be parsed, or
            // null, lands in the catch and gives 1.0.
            cachedIntervalFactor = Math.max(1.0f, Float.parseFloat(factor));
        } catch (Throwable throwable) {
            AnrLogger.error(throwable.getLocalizedMessage(), throwable);
            cachedIntervalFactor = 1.0f;
        }
        return cachedIntervalFactor;
    }

    public static void setConfigSwitch(ConfigSwitch config) {
        if (null != config) {
            configSwitch = config;
        }
    }

}
