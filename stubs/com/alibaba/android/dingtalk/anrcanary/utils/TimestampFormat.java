// Stand-in for the ANR canary SDK's TimestampFormat: the date format of the canary's file names (no dot: the name ends at the first dot).
package com.alibaba.android.dingtalk.anrcanary.utils;

public class TimestampFormat {
    public static final java.text.SimpleDateFormat timestampFormat =
            new java.text.SimpleDateFormat("yyyyMMdd-HHmmss-SSS", java.util.Locale.US);
}
