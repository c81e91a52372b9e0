package com.zalnotra.android.videoproduction.utils;

import android.os.Build;

/** Tells which vendor ROM the device runs, for vendor-specific camera handling. */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isHuawei() {
        // Honor-branded devices count as Huawei; the checks ignore case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
