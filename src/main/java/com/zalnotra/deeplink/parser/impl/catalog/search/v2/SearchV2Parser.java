/*
 * Builds search parameters from a URI matched against /search, reading both the url and phrase
 * query parameters.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search.v2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

final class SearchV2Parser extends LazadaPatternUriHandler {
    SearchV2Parser() {
        super("/search");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        String finalPhrase = null;
        String url = uri.getQueryParameter("url");
        String phrase = uri.getQueryParameter("phrase");
        // When both are present, url wins, so ?url=a&phrase=b gives a; with neither, params are
        // still returned, holding a null keyword.
        if (url != null) {
            finalPhrase = url;
        } else if (phrase != null) {
            finalPhrase = phrase;
        }
        uri.getAuthority();
        uri.toString();
        return new SearchV2DeepLink.SearchV2Params(finalPhrase);
    }
}
