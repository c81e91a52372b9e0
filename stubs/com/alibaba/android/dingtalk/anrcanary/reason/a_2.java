// Stands in for com.alibaba.android.dingtalk.anrcanary.reason.a_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.reason;

public class a_2 {
    public a_2() {
    }

    public static Object a(String p0, boolean p1, String p2) {
        return null;
    }

    public static boolean c(String p0, String p1) {
        return false;
    }
}
