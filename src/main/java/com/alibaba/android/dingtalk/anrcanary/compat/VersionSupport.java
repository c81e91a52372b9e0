/*
 * Decides whether the running API level is in range. Levels up to 34 always pass; 35 passes only
 * while the config flag, which defaults to true, is on; higher levels never pass.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.os.Build;

/**
 * 版本支持
 */
public final class VersionSupport {
    public static boolean isVersionSupported() {
        final int currSdkVersion = Build.VERSION.SDK_INT;
        return currSdkVersion <= 34 || (
                androidx.savedstate.AppUtils.getAnrConfigBoolean("anr_canary_support_android15_enable_android", true)
                        && currSdkVersion <= 35
        );
    }
}
