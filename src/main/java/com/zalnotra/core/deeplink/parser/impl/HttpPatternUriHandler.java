/*
 * Base for handlers that accept a Uri only when its scheme contains "http" (so https too) and its
 * whole path matches a regex, then build the result through createResult. Any throwable from
 * createResult is swallowed and yields null, so the chain moves on to the next handler.
 */
package com.zalnotra.core.deeplink.parser.impl;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.UriHandler;

import java.util.regex.Pattern;

public abstract class HttpPatternUriHandler<T> implements UriHandler<T> {

    private final String pattern;

    protected HttpPatternUriHandler(String pattern) {
        this.pattern = pattern;
    }

    protected abstract @Nullable T createResult(Uri deepLink);

    protected final String getDomainSuffix(Uri uri) {
        String domainSuffix;
        if (uri != null && !TextUtils.isEmpty(uri.getAuthority())) {
            String result = uri.getAuthority();
            if (result.lastIndexOf('.') < 0 || result.lastIndexOf('.') >= result.length() - 1) {
                domainSuffix = "";
            } else {
                // Takes the text after the last dot, including any port: "shop.example.com:8080"
                // gives "com:8080", while "localhost" or a trailing dot gives an empty string.
                domainSuffix = result.substring(result.lastIndexOf('.') + 1, result.length());
            }
            return domainSuffix;
        } else {
            // A null Uri or empty authority gives null, not the empty string.
            return null;
        }
    }

    @Override
    public final @Nullable T match(Uri deepLink) {
        String scheme = deepLink == null || TextUtils.isEmpty(deepLink.getScheme()) ? null : deepLink.getScheme();
        boolean isHttpScheme = scheme != null && scheme.contains("http");
        if (isHttpScheme && Pattern.compile(pattern).matcher(deepLink.getPath()).matches()) {
            T result = null;
            try {
                result = createResult(deepLink);
            } catch (Throwable ignored) {
            }
            return result;
        } else {
            return null;
        }
    }
}
