// Stand-in for the gateway business layer's pool of requests waiting for a login
// (com.taobao.tao.remotebusiness): one pool per name.
package com.taobao.tao.remotebusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public final class b_2 {

    private static final Map<String, b_2> POOLS = new ConcurrentHashMap<>();

    private final List<MtopBusiness> waiting = new ArrayList<>();

    private b_2() {
    }

    /** The pool with that name (e.g. "SESSION"). */
    public static b_2 a(String name) {
        return POOLS.computeIfAbsent(name == null ? "" : name, k -> new b_2());
    }

    /** Parks a request that waits for the session of user sid on that instance. */
    public synchronized void a(Mtop mtop, String sid, MtopBusiness business) {
        if (business != null && !waiting.contains(business)) {
            waiting.add(business);
        }
    }
}
