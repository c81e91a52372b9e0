// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.e_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.utils;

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
        android.util.Log.println(4, String.valueOf(p0), String.valueOf(p1));
        return false;
    }

    public static com.taobao.android.tcrash.core.n_2 j(String p0, int p1) {
        return null;
    }

    public static String q(Object p0) {
        return null;
    }
}
