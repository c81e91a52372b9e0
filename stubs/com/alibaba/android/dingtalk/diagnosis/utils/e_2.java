package com.alibaba.android.dingtalk.diagnosis.utils;

// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.e_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class e_2 {
    public e_2() {
    }

    public static String f() {
        return null;
    }

    public static boolean g() {
        return false;
    }

    public static boolean h(String p0) {
        return false;
    }

    public static boolean i(String p0, String p1) {
        return false;
    }

    public static Object j(String p0, int p1) {
        return null;
    }

    public static void q(Object p0) {
    }
}
