// Stands in for com.alibaba.motu.tbrest.utils.e_2 of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class e_2 {
    public e_2() {
    }

    public static android.content.SharedPreferences l() {
        return null;
    }

    public static Object p(String p0, String p1) {
        return null;
    }

    public static String q() {
        return null;
    }

    public static String r() {
        return null;
    }

    public static Object s() {
        return null;
    }

    public static boolean v() {
        return false;
    }

    public static void y() {
    }
}
