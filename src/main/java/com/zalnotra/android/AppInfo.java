package com.zalnotra.android;

/**
 * Holds only the static ttid, assigned from outside this class.
 */
public class AppInfo {

    /** The app's channel id (TTID) for the Weex environment; null until set. */
    public static String ttid;
}
