package com.zalnotra.android.utils;

public class o_2 {

    public static void b(java.lang.Object p0) {

    }
}
