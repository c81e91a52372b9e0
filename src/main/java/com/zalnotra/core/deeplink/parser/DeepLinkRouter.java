/*
 * Turns a deep-link string into a ParseResult by first unwrapping a wrapped non-http link, then
 * asking the registered ParserChains in order until one returns non-null. A single lazily created
 * instance holds the chains, and a chain must be added before resolve runs to take part.
 */
package com.zalnotra.core.deeplink.parser;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URLDecoder;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeepLinkRouter {

    private final CopyOnWriteArrayList<ParserChain> chains = new CopyOnWriteArrayList<>();

    public static DeepLinkRouter getInstance() {
        return InstanceHolder.instance;
    }

    public final void addChain(ParserChain chain) {
        chains.add(chain);
    }

    @Nullable
    public final ParseResult resolve(@NonNull String actionId) {
        Uri uri = Uri.parse(actionId);
        if (uri == null) {
            return null;
        }
        try {
            // a wrapped non-http link carries the original url in a query parameter
            if (TextUtils.equals(uri.getPath(), "/_not_http_found_")) {
                // Any failure, such as a missing parameter, is swallowed and the wrapper Uri is
                // kept.
                String originalUrl = URLDecoder.decode(uri.getQueryParameter("__original_url__"), "UTF-8");
                if (!TextUtils.isEmpty(originalUrl)) {
                    uri = Uri.parse(originalUrl);
                }
            }
        } catch (Throwable ignored) {}

        // Iteration uses a snapshot, so a concurrent addChain does not disturb it.
        for (ParserChain chain : chains) {
            ParseResult result = chain.parse(uri);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private final static class InstanceHolder {
        private static final DeepLinkRouter instance = new DeepLinkRouter();
    }
}
