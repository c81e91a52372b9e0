// Stand-in for the hybrid container's offline cache entry point under its short name
// (com.taobao.zcache.j_2): setup and the is-cached check of ZCacheManager.
package com.taobao.zcache;

public class j_2 {
    /** Setup; the in-process cache needs none. */
    public static void c() {
        ZCacheManager.getInstance();
    }

    /** Whether the URL's resource is in the cache. */
    public static boolean d(String url) {
        return ZCacheManager.isCached(url);
    }
}
