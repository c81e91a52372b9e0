// Stands in for com.taobao.android.data_highway.jni.DataHighwayNative of an outside SDK.
package com.taobao.android.data_highway.jni;

public class DataHighwayNative {
    public DataHighwayNative() {
    }

    /** Data the native highway holds for the event; no native library here, so none. */
    public static String b(String p0) {
        return null;
    }

    public static boolean c(String p0) {
        return false;
    }

    public static com.taobao.android.tcrash.core.d_2 d(String p0, org.json.JSONObject p1, boolean p2) {
        return null;
    }

    public static void e(String tag, String message) {
        android.util.Log.println(android.util.Log.ERROR, String.valueOf(tag), String.valueOf(message));
    }
}
