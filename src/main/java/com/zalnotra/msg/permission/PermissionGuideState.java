package com.zalnotra.msg.permission;

/**
 * Remembers when the guide last sent the user to the system notification settings.
 */
public final class PermissionGuideState {

    /**
     * Wall-clock milliseconds; it stays -1 until the first guide to the settings.
     */
    private static volatile long lastSystemSettingTime = -1;

    private PermissionGuideState() {
    }

    public static void onGuideToSystemSetting() {
        lastSystemSettingTime = System.currentTimeMillis();
    }
}
