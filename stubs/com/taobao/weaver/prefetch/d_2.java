// Stand-in for Weaver's prefetch manager (com.taobao.weaver.prefetch.d_2): d() is the shared
// manager, f() installs the prefetch handler, e(url, options) asks it whether the page's data can
// be prefetched and, if so, starts the fetch and gives the URL with its prefetch key
// (wh_prefetch); otherwise null. Fetched data is kept in memory by key.
package com.taobao.weaver.prefetch;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private static final AtomicLong KEYS = new AtomicLong();

    private volatile c_2 handler;
    private final Map<String, PrefetchDataResponse> data = new ConcurrentHashMap<>();

    public static d_2 d() {
        return INSTANCE;
    }

    public void f(c_2 prefetchHandler) {
        this.handler = prefetchHandler;
    }

    public String e(String url, Map<String, Object> options) {
        c_2 h = handler;
        if (h == null || url == null) {
            return null;
        }
        WMLPrefetchDecision decision = h.a(url, options);
        if (decision == null || decision.status != PrefetchType.SUPPORTED) {
            return null;
        }
        final String key = decision.externalKey != null ? decision.externalKey : "pf" + KEYS.incrementAndGet();
        h.b(url, options, new b_2() {
            @Override
            public void a(PrefetchDataResponse response) {
                if (response != null) {
                    data.put(key, response);
                }
            }

            @Override
            public void onError(String code, String message) {
                data.remove(key);
            }
        });
        return Uri.parse(url).buildUpon().appendQueryParameter("wh_prefetch", key).build().toString();
    }

    /** The data fetched under a prefetch key, or null. */
    public PrefetchDataResponse getData(String key) {
        return key == null ? null : data.get(key);
    }
}
