// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.c_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class c_2 {
    public c_2() {
    }

    public static Object f() {
        return null;
    }

    public static String h() {
        return null;
    }

    public static void j() {
    }
}
