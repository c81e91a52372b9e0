// Stands in for com.taobao.android.searchbaseframe.util.d_2 of the search base frame (the short-named url helper):
// d(url) reads the query parameters of a url, c(url, key) one of them.
package com.taobao.android.searchbaseframe.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class d_2 {
    public d_2() {
    }

    /** The query parameters of the url (decoded; a key without "=" has the value ""). */
    public static HashMap<String, String> d(String url) {
        HashMap<String, String> out = new HashMap<>();
        if (url == null) {
            return out;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return out;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
        return out;
    }

    /** One query parameter of the url, or null. */
    public static String c(String url, String key) {
        return d(url).get(key);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
