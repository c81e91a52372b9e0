// Stands in for com.taobao.android.tcrash.TCrashAdapter of an outside SDK.
package com.taobao.android.tcrash;

public class TCrashAdapter {
    public TCrashAdapter() {
    }

    private Object _crashSendListener;

    public static void handleValue(com.taobao.android.tcrash.TCrashAdapter p0, String p1) {
    }

    private com.taobao.android.tcrash.config.c_2 config;
    private final com.taobao.android.tcrash.core.n_2 manager = new com.taobao.android.tcrash.core.n_2();

    /** A new adapter over the given configuration. */
    public static com.taobao.android.tcrash.TCrashAdapter i(com.taobao.android.tcrash.config.c_2 config) {
        com.taobao.android.tcrash.TCrashAdapter adapter = new com.taobao.android.tcrash.TCrashAdapter();
        adapter.config = config;
        return adapter;
    }

    /** The crash manager of this adapter. */
    public com.taobao.android.tcrash.core.n_2 j() {
        return manager;
    }

    /** Starts the adapter with the given configuration. */
    public void k(com.taobao.android.tcrash.config.c_2 config) {
        this.config = config;
    }

    public void setCrashSendListener(Object crashSendListener) {
        _crashSendListener = crashSendListener;
    }
}
