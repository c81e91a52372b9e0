package com.zalnotra.msg.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the parameters of the deep link that opened the chat: the query of the intent's data uri,
 * keys lower-cased (targetid, targettype, type, from, itemid, skuid, extraparam, ...), values
 * url-decoded. No data gives an empty map.
 */
public final class DeepLinkDataParser {

    /**
     * UTF-8 is always supported. A malformed escape such as a lone "%" throws
     * IllegalArgumentException out of here.
     */
    public static Map<String, String> parse(Intent intent) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        Uri uri = intent == null ? null : intent.getData();
        // The query is split while still encoded, so an encoded "&" or "=" inside a value does not
        // split pairs.
        String query = uri == null ? null : uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without "=" gives an empty value. Only the first "=" splits, so "k=a=b" gives
            // "a=b".
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // A repeated key keeps its last value. Keys are lower-cased with a fixed locale, and
            // "+" decodes to a space.
            params.put(URLDecoder.decode(key, "UTF-8").toLowerCase(Locale.ENGLISH), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
