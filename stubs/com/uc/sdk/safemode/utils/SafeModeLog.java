// Stands in for com.uc.sdk.safemode.utils.SafeModeLog of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode.utils;

public class SafeModeLog {
    public SafeModeLog() {
    }

    public static Object a(String p0, String p1) {
        return null;
    }

    public static Object a(String p0, String p1, String p2) {
        return null;
    }

    public static Object b(String p0, String p1) {
        return null;
    }

    public static Object b(String p0, String p1, String p2) {
        return null;
    }

    public static Object b(String p0, String p1, Object p2, Object p3) {
        return null;
    }

    public static Object b(String p0, String p1, int p2, int p3, String p4) {
        return null;
    }

    public static boolean c(String p0, String p1, Object p2) {
        return false;
    }
}
