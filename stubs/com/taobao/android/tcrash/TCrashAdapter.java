// Stands in for com.taobao.android.tcrash.TCrashAdapter of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash;

public class TCrashAdapter {
    public TCrashAdapter() {
    }

    private Object _crashSendListener;

    public static void handleValue(com.taobao.android.tcrash.TCrashAdapter p0, String p1) {
    }

    public static com.taobao.android.tcrash.TCrashAdapter i(com.taobao.android.tcrash.config.c_2 p0) {
        return null;
    }

    public com.taobao.android.tcrash.core.n_2 j() {
        return null;
    }

    public void k(com.taobao.android.tcrash.config.c_2 p0) {
    }

    public void setCrashSendListener(Object p0) {
        _crashSendListener = p0;
    }
}
