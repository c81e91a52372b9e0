/*
 * Takes a search phrase from the q query parameter of an HTTP URI matched against /catalog/.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.HttpPatternUriHandler;

final class SearchQueryParser extends HttpPatternUriHandler {
    SearchQueryParser() {
        super("/catalog/");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        SearchDeepLink.SearchParams2 searchParams = null;
        String query = uri.getQueryParameter("q");
        // Only a missing q yields null; q= with no value still builds params with an empty
        // keyword, and the value arrives decoded, so q=red%20shoes gives red shoes.
        if (query != null) {
            getDomainSuffix(uri);
            uri.toString();
            searchParams = new SearchDeepLink.SearchParams2(query);
        }
        return searchParams;
    }
}
