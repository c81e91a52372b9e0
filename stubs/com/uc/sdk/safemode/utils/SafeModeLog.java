package com.uc.sdk.safemode.utils;

// Stands in for com.uc.sdk.safemode.utils.SafeModeLog of an outside SDK, which the first commit uses but does not hold.
public class SafeModeLog {
    public SafeModeLog() {
    }

    public static void a(String p0, String p1) {
    }

    public static void a(String p0, String p1, String p2) {
    }

    public static void b(String p0, String p1) {
    }

    public static void b(String p0, String p1, String p2) {
    }

    public static void b(String p0, String p1, Object p2, Object p3) {
    }

    public static void b(String p0, String p1, int p2, int p3, String p4) {
    }

    public static void c(String p0, String p1, Object p2) {
    }
}
