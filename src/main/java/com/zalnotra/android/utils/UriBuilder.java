/*
 * Mutable wrapper around one Uri.Builder, with void setters and chaining aliases that delegate to
 * them. setFromUri copies the scheme, encoded authority, decoded path and query into the builder.
 * It overwrites the first three but appends query parameters to any already added.
 */
package com.zalnotra.android.utils;

import android.net.Uri;

/**
 * Desc: 对 Uri.Builder 的简单封装，参数不做 null 检查
 */
public final class UriBuilder {
    private Uri.Builder builder = new Uri.Builder();


    private UriBuilder() {
    }

    public static UriBuilder create() {
        return new UriBuilder();
    }

    public final void setFromString(String uri) {
        setFromUri(Uri.parse(uri));
    }

    public final void setFromUri(Uri uri) {
        setScheme(uri.getScheme());
        String authority = uri.getEncodedAuthority();
        // The authority is copied still encoded, so escapes in it are not encoded a second time.
        builder.encodedAuthority(authority);
        setPath(uri.getPath());
        // Only the first value per name is copied and the fragment is dropped, so ?a=1&a=2#top
        // becomes ?a=1.
        for (String paramName : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(paramName);
            appendQueryParam(paramName, value);
        }
    }

    public final void setAuthority(String authority) {
        builder.authority(authority);
    }

    public final void setScene(int scene) {
        // Appends rather than replaces, so two calls leave two liveNotificationScene parameters;
        // scene 3 adds liveNotificationScene=3.
        builder.appendQueryParameter("liveNotificationScene", String.valueOf(scene));
    }

    public final Uri build() {
        return builder.build();
    }

    public final void appendQueryParam(String paramName, String value) {
        // Uri.Builder encodes the name and the value, so a b is stored as a%20b.
        builder.appendQueryParameter(paramName, value);
    }

    public final void appendBooleanParam(String key, boolean val) {
        builder.appendQueryParameter(key, String.valueOf(val));
    }

    public final void setPath(String path) {
        builder.path(path);
    }

    public final void setScheme(String scheme) {
        builder.scheme(scheme);
    }

    /** Same as appendQueryParam; returns this builder. */
    public final UriBuilder appendQueryParameter(String paramName, String value) {
        appendQueryParam(paramName, value);
        return this;
    }

    /** Starts from the URI (scheme, authority, path and query). */
    public final UriBuilder setUri(Uri uri) {
        if (uri != null) {
            setFromUri(uri);
        }
        return this;
    }

    public final UriBuilder setHost(String host) {
        // The host goes in as the whole authority, so host:port text keeps its port.
        setAuthority(host);
        return this;
    }

    /** Same as setScheme; returns this builder. */
    public final UriBuilder scheme(String scheme) {
        setScheme(scheme);
        return this;
    }

    /** Same as setAuthority; returns this builder. */
    public final UriBuilder authority(String authority) {
        setAuthority(authority);
        return this;
    }

    /** Same as setPath; returns this builder. */
    public final UriBuilder path(String path) {
        setPath(path);
        return this;
    }
}
