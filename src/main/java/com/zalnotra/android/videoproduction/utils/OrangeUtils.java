/*
 * Reads feature settings from the remote config library under the short_video namespace, with
 * fixed fallbacks when a value is missing or malformed. Each public getter fetches the current
 * value on every call, and nothing is cached here.
 */
package com.zalnotra.android.videoproduction.utils;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

public class OrangeUtils {
    /** orange的默认命名空间 */
    private static final String NAMESPACE_SHORT_VIDEO = "short_video";
    private static final String KEY_IS_CAMERA_ENABLE = "cameraEnable";
    private static final String KEY_DEFAULT_VIDEO_WIDTH = "defaultVideoWidth";

    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private OrangeUtils() {
    }

    /**
     * 获取orange配置内容
     */
    private static String getConfig(@NonNull String namespace, @NonNull String key, @NonNull String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    /**
     * 获取orange默认命名空间的配置信息
     */
    private static String getDefaultConfig(@NonNull String key, @NonNull String defaultValue) {
        return getConfig(NAMESPACE_SHORT_VIDEO, key, defaultValue);
    }

    public static boolean isCameraEnable() {
        // Only "true", in any letter case, enables the camera. Any other string, such as "1" or
        // "yes", disables it, and an unset key uses the "true" default.
        String isEnable = getDefaultConfig(KEY_IS_CAMERA_ENABLE, TRUE);
        try {
            return isEnable(isEnable);
        } catch (Exception e) {
            return true;
        }
    }


    public static int getDefaultVideoWidth() {
        // A non-numeric value falls back to 960, the same as the default. Zero and negative
        // numbers are returned without any check.
        String widthStr = getDefaultConfig(KEY_DEFAULT_VIDEO_WIDTH, "960");
        try {
            return Integer.parseInt(widthStr);
        } catch (Exception e) {
            return 960;
        }
    }

    private static boolean isEnable(@NonNull int config) {
        return config > 0;
    }

    private static boolean isEnable(@NonNull String config) {
        return TRUE.equalsIgnoreCase(config);
    }
}
