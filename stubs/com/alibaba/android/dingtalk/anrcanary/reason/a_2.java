// Stands in for com.alibaba.android.dingtalk.anrcanary.reason.a_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.reason;

public class a_2 {
    public a_2() {
    }

    /** Logs a message followed by a flag under the tag. */
    public static Object a(String p0, boolean p1, String p2) {
        android.util.Log.d(p2, p0 + p1);
        return null;
    }

    /** Adds four strings to the list, in order. */
    public static void b(java.util.List<String> list, String p1, String p2, String p3, String p4) {
        list.add(p1);
        list.add(p2);
        list.add(p3);
        list.add(p4);
    }

    public static boolean c(String p0, String p1) {
        return false;
    }
}
