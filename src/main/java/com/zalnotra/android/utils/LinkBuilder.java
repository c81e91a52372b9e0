package com.zalnotra.android.utils;

import android.net.Uri;

/**
 * Builds an in-app link (scheme, host, path and query parameters) for the navigator.
 */
public class LinkBuilder {

    private final Uri.Builder builder = new Uri.Builder();

    public static LinkBuilder create() {
        return new LinkBuilder();
    }

    public LinkBuilder scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public LinkBuilder host(String host) {
        builder.authority(host);
        return this;
    }

    public LinkBuilder path(String path) {
        // Replaces any path set before.
        builder.path(path);
        return this;
    }

    public LinkBuilder param(String key, String value) {
        // Parameters keep call order; the same key twice gives two entries.
        builder.appendQueryParameter(key, value);
        return this;
    }

    /** Tells the opened page whether it talks to the host (anchor) API. */
    public LinkBuilder useHostApi(boolean useHostApi) {
        return param("useHostApi", String.valueOf(useHostApi));
    }

    public Uri build() {
        return builder.build();
    }
}
