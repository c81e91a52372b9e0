/*
 * Writes an info-level log line, logging a null tag or message as "null".
 */
package com.zalnotra.android.utils;

public class h {

    public static void c(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
