/*
 * Writes a debug log line, logging a null tag or message as "null".
 */
package com.zalnotra.android.utils;

public class LogHelper {

    public static void log(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d(String.valueOf(p0), String.valueOf(p1));
    }
}
