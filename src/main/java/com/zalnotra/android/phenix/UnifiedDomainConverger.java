package com.zalnotra.android.phenix;

public class UnifiedDomainConverger {
    private static boolean enabledValue;


    public static void applyWhitelists() {

    }

    public int convert(java.lang.String p0) {
        return 0;
    }

    public java.lang.Object isEnabled() {
        return null;
    }

    public static void setEnabled(boolean p0) {
        enabledValue = p0;
    }

    public static java.lang.String toUnifiedDomainUrl(java.lang.String p0) {
        return null;
    }
}
