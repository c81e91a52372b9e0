// Stands in for com.alibaba.android.prefetchx.PrefetchX of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.android.prefetchx;

public class PrefetchX {
    public PrefetchX() {
    }

    private static PrefetchX _instance;

    public static android.content.Context sContext;

    public static synchronized PrefetchX getInstance() {
        if (_instance == null) {
            _instance = new PrefetchX();
        }
        return _instance;
    }

    public boolean hasWeex() {
        return false;
    }

    public void init(Object p0) {
    }

    public void prepare() {
    }

    public void syncPrepare() {
    }
}
