package com.zalnotra.android.videoproduction.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/** Reads the query parameters of the deep link that opened a screen. */
public final class DeepLinkUtils {

    private DeepLinkUtils() {
    }

    /** Puts every query parameter of the intent's data URI into params (the first value of each). */
    public static void parseIntent(Map<String, String> params, Intent intent) {
        if (params == null || intent == null) {
            return;
        }
        Uri uri = intent.getData();
        // getQueryParameterNames() throws on opaque URIs such as "mailto:x", hence the check.
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            // Overwrites an entry of the same name already in params; "?a" gives "a" mapped to "".
            if (value != null) {
                params.put(name, value);
            }
        }
    }
}
