package com.zalnotra.core.deeplink.parser;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A handler that parses a Uri and returns a {@link T}, or null when the Uri is not handled.
 *
 */
public interface UriHandler<T> {

    /**
     * Null means this handler does not claim the link and the next one is tried.
     */
    @Nullable T match(Uri deepLink);
}
