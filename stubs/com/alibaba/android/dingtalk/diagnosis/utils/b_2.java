// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.b_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold: the app's country code and log text.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class b_2 {
    public b_2() {
    }

    /**
     * The country code (lower case, e.g. "es") that the app's i18n settings store as the second half
     * of "language-COUNTRY" under "_i18n_code_" in the "_i18n_" preferences; "es" (the app's default
     * country) when none is chosen, null without an application.
     */
    public static String a(android.app.Application p0) {
        if (p0 == null) {
            return null;
        }
        String code = p0.getSharedPreferences("_i18n_", android.content.Context.MODE_PRIVATE)
                .getString("_i18n_code_", null);
        if (code != null) {
            String[] parts = code.split("-");
            if (parts.length == 2 && parts[1].length() > 0) {
                return parts[1].toLowerCase(java.util.Locale.ROOT);
            }
        }
        return "es";
    }

    /** A log line: the text followed by the throwable. */
    public static String b(String p0, Throwable p1) {
        return p0 + p1;
    }
}
