package com.zalnotra.aios.base.utils;

public class TrackUtils {

    public static void commit(java.lang.String p0, java.lang.String p1, java.util.Map p2) {
        android.util.Log.d("TrackUtils", "commit " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2}));
    }
}
