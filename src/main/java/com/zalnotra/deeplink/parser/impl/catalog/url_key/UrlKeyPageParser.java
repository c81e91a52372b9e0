/*
 * Reads a url key from the url_key query parameter of a URI matched against /page.
 */
package com.zalnotra.deeplink.parser.impl.catalog.url_key;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

final class UrlKeyPageParser extends LazadaPatternUriHandler {

    UrlKeyPageParser() {
        super("/page");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        UrlKeyDeepLink.UrlKeyParams urlKeyParams = null;
        String keyword = uri.getQueryParameter("url_key");
        // Only a missing url_key returns null; url_key= with no value still gives params holding
        // an empty key.
        if (keyword != null) {
            uri.getAuthority();
            uri.toString();
            urlKeyParams = new UrlKeyDeepLink.UrlKeyParams(keyword);
        }
        return urlKeyParams;
    }
}
