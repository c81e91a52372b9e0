// Stand-in for Dinamic's log (obfuscated a_2): writes to the Android log when a is on.
package com.taobao.android.dinamic.log;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "Dinamic";

    /** whether logging is on */
    public static boolean a;

    private a_2() {
    }

    /** debug */
    public static void a(String message) {
        if (a) {
            Log.d(TAG, message);
        }
    }

    /** error */
    public static void f(String message) {
        Log.e(TAG, message);
    }

    /** warning with a tag */
    public static void g(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }
}
