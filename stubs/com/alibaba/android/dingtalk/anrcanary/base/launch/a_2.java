// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.a_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class a_2 {
    public a_2() {
    }

    public static Object a(String p0, boolean p1, String p2) {
        return null;
    }

    public static Object a(Object p0, Object p1, Object p2, Object p3, int p4) {
        return null;
    }

    public static boolean c(String p0, String p1) {
        android.util.Log.println(3, String.valueOf(p0), String.valueOf(p1));
        return false;
    }

    /** Error log with its cause (the return value is not used by callers). */
    public static com.taobao.android.tcrash.core.d_2 d(String p0, Object p1, java.lang.Throwable p2) {
        android.util.Log.e(String.valueOf(p0), String.valueOf(p1), p2);
        return null;
    }

    public static void e(String p0, String p1) {
        android.util.Log.println(6, String.valueOf(p0), String.valueOf(p1));
    }

    /** Error log: tag, message, and the cause when the third value is a Throwable. */
    public static void f(String p0, Object p1, Object p2) {
        if (p2 instanceof java.lang.Throwable) {
            android.util.Log.e(String.valueOf(p0), String.valueOf(p1), (java.lang.Throwable) p2);
        } else {
            android.util.Log.e(String.valueOf(p0), p1 + " " + p2);
        }
    }

    public static String h(String p0, java.util.HashMap p1) {
        return null;
    }

    public static String i(java.util.HashMap p0) {
        return null;
    }

    public static String m(String p0, String p1, java.util.HashMap p2) {
        return null;
    }

    public static void n(String p0, String p1) {
        android.util.Log.println(3, String.valueOf(p0), String.valueOf(p1));
    }

    public static Object o(String p0, String p1, java.lang.Exception p2) {
        return null;
    }

    /** Whether logging is on: this stand-in always writes to Logcat. */
    public static boolean p() {
        return true;
    }

    /** TLog is set up: this stand-in logs to Logcat only, so there is nothing to switch over. */
    public static void s() {
    }

    public static void t(Object p0, Object p1) {
    }

    public static void x(String p0, String p1) {
        android.util.Log.println(3, String.valueOf(p0), String.valueOf(p1));
    }

    /** Warning with its cause. */
    public static void y(String p0, String p1, java.lang.Throwable p2) {
        android.util.Log.w(String.valueOf(p0), String.valueOf(p1), p2);
    }

    /** Warning about a caught failure. */
    public static void w(String p0, java.lang.Throwable p1) {
        android.util.Log.w(String.valueOf(p0), String.valueOf(p1), p1);
    }
}
