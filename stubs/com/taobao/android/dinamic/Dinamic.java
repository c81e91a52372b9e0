// Stand-in for Dinamic's global state: whether it runs in debug mode.
package com.taobao.android.dinamic;

public final class Dinamic {
    private static boolean debug;

    private Dinamic() {
    }

    /** debug mode */
    public static boolean e() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }
}
