/*
 * Base for handlers that accept a Uri only when its scheme is exactly "lazada" and its whole path
 * matches a regex, then build the result through createResult. Unlike the http handler, exceptions
 * from createResult reach the caller.
 */
package com.zalnotra.core.deeplink.parser.impl;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.UriHandler;

import java.util.regex.Pattern;

public abstract class LazadaPatternUriHandler<T> implements UriHandler<T> {

    private final String pattern;

    protected LazadaPatternUriHandler(String pattern) {
        this.pattern = pattern;
    }

    protected abstract @Nullable T createResult(Uri deepLink);

    @Override
    public final @Nullable T match(Uri deepLink) {
        final boolean isLazadaScheme = (deepLink != null && "lazada".equals(deepLink.getScheme()));
        if (isLazadaScheme && Pattern.compile(pattern).matcher(deepLink.getPath()).matches()) {
            return createResult(deepLink);
        } else {
            return null;
        }
    }
}
