package com.zalnotra.android.utils;

public class PreferenceUtils {

    public static void apply(java.lang.Object p0) {

    }
}
