package com.zalnotra.android.phenix;

public class UnifiedDomainConverger {
    private static boolean enabledValue;


    public static void applyWhitelists() {

    }

    public java.lang.String convert(java.lang.String p0) {
        return null;
    }

    public boolean isEnabled() {
        return enabledValue;
    }

    public static void setEnabled(boolean p0) {
        enabledValue = p0;
    }

    public static java.lang.String toUnifiedDomainUrl(java.lang.String p0) {
        return null;
    }
}
