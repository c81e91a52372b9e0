// Stands in for com.alibaba.android.dingtalk.anrcanary.reason.a_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.reason;

public class a_2 {
    public a_2() {
    }

    /** Logs a message followed by a flag under the tag. */
    public static Object a(String message, boolean flag, String tag) {
        android.util.Log.d(tag, message + flag);
        return null;
    }

    /** Adds four strings to the list, in order. */
    public static void b(java.util.List<String> list, String first, String second, String third, String fourth) {
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
    }

    public static boolean c(String p0, String p1) {
        return false;
    }
}
