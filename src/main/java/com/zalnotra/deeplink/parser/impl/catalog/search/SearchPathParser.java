/*
 * Reads a search phrase from a URI matched against /s/ followed by anything, using the path
 * segment after s.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

final class SearchPathParser extends LazadaPatternUriHandler {
    SearchPathParser() {
        super("/s/.*");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        SearchDeepLink.SearchParams2 searchParams = null;
        // Only a path of exactly two segments with a non-empty second one counts, so /s/shoes
        // gives shoes, while /s/a/b returns null.
        if (uri.getPathSegments().size() == 2 && !TextUtils.isEmpty(uri.getPathSegments().get(1))) {
            final String phrase = uri.getPathSegments().get(1);
            uri.getAuthority();
            uri.toString();
            searchParams = new SearchDeepLink.SearchParams2(phrase);
        }
        return searchParams;
    }
}
