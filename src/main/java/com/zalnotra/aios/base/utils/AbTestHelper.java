package com.zalnotra.aios.base.utils;

/** A/B value of a module's variable for the aios pages, through the app's A/B helper; the default when not in a test. */
public class AbTestHelper {

    public static java.lang.String getStringValue(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        // p0 is passed in two argument positions, the module is always "aios", and both flags are
        // always false.
        return com.alvavia.android.compat.ab.AbTestHelper.resolveAbValue("aios", p0, p0, p1, p2, false, false);
    }
}
