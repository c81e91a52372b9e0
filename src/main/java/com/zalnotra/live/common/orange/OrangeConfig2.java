package com.zalnotra.live.common.orange;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;

/**
 * Remote switches and parameters of the live module (namespace "laz_live_config"), each with the
 * value used while no remote value is known.
 */
public final class OrangeConfig2 {

    public static final String NAMESPACE = "laz_live_config";

    private OrangeConfig2() {
    }

    private static String get(String key, String defaultValue) {
        try {
            String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue);
            return value == null ? defaultValue : value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key, String.valueOf(defaultValue));
        if ("1".equals(value)) {
            return true;
        }
        if ("0".equals(value)) {
            return false;
        }
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    private static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Version of the live list API. */
    public static String getApiVersion() {
        return get("liveListApiVersion", "1.0");
    }

    // Bitrate switching: how stalls ("caton") are weighed before stepping the stream down or up.

    public static int getCatonWindow() {
        return getInt("catonWindow", 30000);
    }

    public static int getStableCatonWindow() {
        return getInt("stableCatonWindow", 60000);
    }

    public static int getCountWeight() {
        return getInt("countWeight", 40);
    }

    public static int getSingleDurationWeight() {
        return getInt("singleDurationWeight", 30);
    }

    public static int getTotalDurationWeight() {
        return getInt("totalDurationWeight", 30);
    }

    public static int getScoreWeight() {
        return getInt("scoreWeight", 100);
    }

    public static int getDownThreshold() {
        return getInt("downThreshold", 60);
    }

    public static int getDownLevelCooldown() {
        return getInt("downLevelCooldown", 60000);
    }

    public static int getMaxDownLevelCount() {
        return getInt("maxDownLevelCount", 2);
    }

    /** Dynamic features whose missing bundles are reported or downloaded (comma separated). */
    public static ArrayList<String> getWhitelist() {
        ArrayList<String> list = new ArrayList<>();
        String value = get("bundleWhitelist", "");
        if (!TextUtils.isEmpty(value)) {
            for (String name : value.split(",")) {
                String trimmed = name.trim();
                if (!trimmed.isEmpty()) {
                    list.add(trimmed);
                }
            }
        }
        return list;
    }

    public static boolean isAutoDownloadEnabled() {
        return getBoolean("bundleAutoDownload", false);
    }

    public static boolean isReportEnabled() {
        return getBoolean("bundleReport", true);
    }

    public static boolean isLoadWeexAfterFirstFrame() {
        return getBoolean("loadWeexAfterFirstFrame", true);
    }

    public static boolean isPrePullEnabled() {
        return getBoolean("prePullEnabled", true);
    }

    public static boolean isRoomStatusEnabled() {
        return getBoolean("roomStatusEnabled", true);
    }

    public static boolean isSkuPanelEnabled() {
        return getBoolean("skuPanelEnabled", true);
    }

    /** Global switch of the manual bit rate choice in the room. */
    public static boolean isManualBitrateEnabled() {
        return getBoolean("manualBitrateEnabled", true);
    }
}
