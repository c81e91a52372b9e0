package com.zalnotra.android.utils;

public class LazLogger {

    public static void d(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        android.util.Log.d(String.valueOf(p0), String.valueOf(p1), p2);
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        android.util.Log.e(String.valueOf(p0), String.valueOf(p1));
    }
}
