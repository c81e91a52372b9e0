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

    /** Whether a retry page of the business scene retries by itself when the network comes back: any named scene. */
    public static boolean l(String scene) {
        return scene != null && !scene.isEmpty();
    }

    /** Whether a retry page of the business scene retries by itself when first shown: any named scene. */
    public static boolean n(String scene) {
        return scene != null && !scene.isEmpty();
    }
}
