package com.zalnotra.aios.base.utils;

/** The log calls of com.zalnotra.android.utils.LogUtils, with the switches the aios callers read. */
public class LogUtils extends com.zalnotra.android.utils.LogUtils {

    /**
     * Separate from AiosLog's switches; AiosLog.setEnabled leaves these unchanged.
     */
    public static boolean debugEnabled = false;

    public static boolean enabled = false;

    public static boolean DEBUG = false;
}
