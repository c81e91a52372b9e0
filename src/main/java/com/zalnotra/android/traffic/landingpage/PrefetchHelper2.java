/*
 * Eagerly created singleton that holds a lazily started handler thread for prefetch work. It also
 * has a helper that turns a URI's query string into a map.
 */
package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Set;

public final class PrefetchHelper2 {
    public static final int DEFAULT_FLAG = 0;
    private static PrefetchHelper2 instance;

    static {
        instance = new PrefetchHelper2();
    }

    private PrefetchHelper2 () {
    }

    public static PrefetchHelper2 getInstance() {
        return  instance;
    }

    private static Handler prefetchHandler;

    /**
     * Synchronized so that concurrent first calls start only one handler thread, which later calls
     * reuse.
     */
    public static synchronized Handler getPrefetchHandler() {
        if (prefetchHandler == null) {
            HandlerThread handlerThread = new HandlerThread("PrefetchHandler");
            handlerThread.start();
            prefetchHandler = new Handler(handlerThread.getLooper());
        }
        return prefetchHandler;
    }

    HashMap parseQueryParams(Uri uri) {
        HashMap result = new HashMap();
        if (uri == null) {
            return result;
        }
        // Each name maps to its first value, so a=1&a=2 yields a→1. A null URI, or one with no
        // query, gives an empty map.
        Set<String> queryNames = uri.getQueryParameterNames();
        if (queryNames != null && queryNames.size() > 0) {
            for (String key : queryNames) {
                result.put(key, uri.getQueryParameter(key));
            }
        }
        return result;
    }
}
