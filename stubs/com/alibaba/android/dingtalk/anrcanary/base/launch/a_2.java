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

    public static boolean c(String tag, String message) {
        android.util.Log.println(android.util.Log.DEBUG, String.valueOf(tag), String.valueOf(message));
        return false;
    }

    /** Error log with its cause (the return value is not used by callers). */
    public static com.taobao.android.tcrash.core.d_2 d(String tag, Object message, java.lang.Throwable throwable) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(message), throwable);
        return null;
    }

    public static void e(String tag, String message) {
        android.util.Log.println(android.util.Log.ERROR, String.valueOf(tag), String.valueOf(message));
    }

    /** Error log: tag, message, and the cause when the third value is a Throwable. */
    public static void f(String tag, Object message, Object cause) {
        if (cause instanceof java.lang.Throwable) {
            android.util.Log.e(String.valueOf(tag), String.valueOf(message), (java.lang.Throwable) cause);
        } else {
            android.util.Log.e(String.valueOf(tag), message + " " + cause);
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

    public static void n(String tag, String message) {
        android.util.Log.println(android.util.Log.DEBUG, String.valueOf(tag), String.valueOf(message));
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

    public static void x(String tag, String message) {
        android.util.Log.println(android.util.Log.DEBUG, String.valueOf(tag), String.valueOf(message));
    }

    /** Warning with its cause. */
    public static void y(String tag, String message, java.lang.Throwable throwable) {
        android.util.Log.w(String.valueOf(tag), String.valueOf(message), throwable);
    }

    /** Warning about a caught failure. */
    public static void w(String tag, java.lang.Throwable throwable) {
        android.util.Log.w(String.valueOf(tag), String.valueOf(throwable), throwable);
    }
}
