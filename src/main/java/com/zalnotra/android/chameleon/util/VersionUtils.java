package com.zalnotra.android.chameleon.util;

import com.zalnotra.android.common.LazGlobal;

public class VersionUtils {

    /**
     * Whether the app's version name is at least the given one, comparing the dot-separated
     * numbers in turn ("7.10" > "7.9"; a missing part counts as 0, non-digits are ignored). An
     * unknown app version counts as new enough.
     */
    public static boolean isAppVersionAtLeast(String minVersion) {
        String appVersion = null;
        // Any Throwable while reading the package info leaves appVersion null.
        try {
            appVersion = LazGlobal.application.getPackageManager()
                    .getPackageInfo(LazGlobal.application.getPackageName(), 0).versionName;
        } catch (Throwable ignored) {
        }
        if (appVersion == null || minVersion == null) {
            return true;
        }
        String[] app = appVersion.split("\\.");
        String[] min = minVersion.split("\\.");
        // Parts compare as numbers from the left. "7.10.2" against "7.9" is true at the second
        // part (10 > 9), and "7.9" against "7.9.0" is equal, so true.
        for (int i = 0; i < Math.max(app.length, min.length); i++) {
            long a = i < app.length ? number(app[i]) : 0;
            long m = i < min.length ? number(min[i]) : 0;
            if (a != m) {
                return a > m;
            }
        }
        return true;
    }

    private static long number(String part) {
        // "3-beta" counts as 3. A part with no digits, or more digits than a long holds, counts as
        // 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
