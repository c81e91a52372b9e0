// Stand-in for com.alibaba.android.prefetchx.PrefetchX of the PrefetchX SDK: the prefetch entry point. It keeps the
// context and config it is started with; no data or JS module prefetch engine runs here, so prepare does nothing and
// hasWeex answers false.
package com.alibaba.android.prefetchx;

import android.content.Context;

public class PrefetchX {

    private static PrefetchX instance;

    public static Context sContext;

    private volatile Object config;

    public PrefetchX() {
    }

    public static synchronized PrefetchX getInstance() {
        if (instance == null) {
            instance = new PrefetchX();
        }
        return instance;
    }

    /** Whether prefetch may use the Weex runtime: no Weex renderer is in this build. */
    public boolean hasWeex() {
        return false;
    }

    public void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Starts with a PrefetchConfig, which is kept. */
    public void init(Context context, Object prefetchConfig) {
        init(context);
        this.config = prefetchConfig;
    }

    public void prepare() {
    }

    public void syncPrepare() {
    }
}
