package com.alvavia.android.payment.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the urls the payment pages redirect to: appends parameters as query parameters and
 * reads the parameters of a redirect url back.
 */
public final class RedirectUrlBuilder {
    private RedirectUrlBuilder() {
    }

    /**
     * Appends each entry with a non-null key and value; an empty url or no parameters returns
     * the url unchanged.
     */
    public static String appendQueryParams(String url, Map<String, ?> params) {
        // A null url comes back as null.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        // Existing query parameters are kept; a name already in the url appears twice after
        // appending.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Names and values are encoded. A non-text value becomes its text, e.g. 3 gives
                // "3".
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    public static String appendQueryParams(String url, JSONObject params) {
        // A JSONObject is a map of strings to objects, so it goes through the same path.
        return appendQueryParams(url, (Map<String, ?>) params);
    }

    public static String appendParams(String url, JSONObject params) {
        // Same as appendQueryParams.
        return appendQueryParams(url, (Map<String, ?>) params);
    }

    /**
     * The parameters of a url's encoded query, decoded; a repeated name keeps its last value.
     */
    public static HashMap<String, String> buildParams(Uri uri, String encodedQuery) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(encodedQuery)) {
            return params;
        }
        // Empty pieces, as in "a=1&&b=2", are skipped below.
        for (String pair : encodedQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Split at the first '=', so "a=b=c" gives a with value "b=c". A name without '=' gets
            // "".
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Uri.decode turns "%20" into a space but leaves '+' as it is.
            params.put(Uri.decode(name), Uri.decode(value));
        }
        return params;
    }
}
