/*
 * Takes a search phrase from the q query parameter of an HTTP URI matched against /catalog/,
 * producing SearchV2Params.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search.v2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.HttpPatternUriHandler;

final class SearchV2QueryParser extends HttpPatternUriHandler {
    SearchV2QueryParser() {
        super("/catalog/");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        SearchV2DeepLink.SearchV2Params searchV2Params = null;
        String query = uri.getQueryParameter("q");
        // Only a missing q yields null, and q= with no value gives an empty keyword.
        if (query != null) {
            getDomainSuffix(uri);
            uri.toString();
            searchV2Params = new SearchV2DeepLink.SearchV2Params(query);
        }
        return searchV2Params;
    }
}
