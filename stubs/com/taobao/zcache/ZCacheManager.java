// Stand-in for the hybrid container's offline resource cache (com.taobao.zcache.ZCacheManager):
// a small in-process cache of web resources by URL (scheme and query left out of the key).
package com.taobao.zcache;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZCacheManager {
    private static final ZCacheManager INSTANCE = new ZCacheManager();

    private static final class Entry {
        final byte[] data;
        final String mimeType;
        final Map<String, String> headers;

        Entry(byte[] data, String mimeType, Map<String, String> headers) {
            this.data = data;
            this.mimeType = mimeType;
            this.headers = headers;
        }
    }

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    public static ZCacheManager getInstance() {
        return INSTANCE;
    }

    /** "https://host/path?q#f" and "//host/path" both become "//host/path". */
    static String key(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        int scheme = u.indexOf("//");
        if (scheme > 0 && u.substring(0, scheme).matches("[A-Za-z][A-Za-z0-9+.-]*:")) {
            u = u.substring(scheme);
        }
        int cut = u.length();
        int q = u.indexOf('?');
        int h = u.indexOf('#');
        if (q >= 0) {
            cut = Math.min(cut, q);
        }
        if (h >= 0) {
            cut = Math.min(cut, h);
        }
        return u.substring(0, cut);
    }

    /** Puts a resource in the cache (what a package install would do). */
    public static void put(String url, byte[] data, String mimeType, Map<String, String> headers) {
        String k = key(url);
        if (k != null && data != null) {
            ENTRIES.put(k, new Entry(data, mimeType, headers == null ? new HashMap<String, String>() : headers));
        }
    }

    public static void remove(String url) {
        String k = key(url);
        if (k != null) {
            ENTRIES.remove(k);
        }
    }

    public static void clear() {
        ENTRIES.clear();
    }

    public static boolean isCached(String url) {
        String k = key(url);
        return k != null && ENTRIES.containsKey(k);
    }

    /** The cached resource as a response, or null when the URL is not cached. */
    public static ZCacheResourceResponse getResource(String url) {
        String k = key(url);
        Entry e = k == null ? null : ENTRIES.get(k);
        if (e == null) {
            return null;
        }
        ZCacheResourceResponse r = new ZCacheResourceResponse();
        r.isSuccess = true;
        r.inputStream = new ByteArrayInputStream(e.data);
        r.mimeType = e.mimeType;
        r.encoding = "utf-8";
        r.headers = new HashMap<>(e.headers);
        return r;
    }
}
