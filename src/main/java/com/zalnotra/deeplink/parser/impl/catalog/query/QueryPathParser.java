/*
 * Treats the whole path of a matching HTTP URI, minus its leading character, as the query.
 */
package com.zalnotra.deeplink.parser.impl.catalog.query;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.HttpPatternUriHandler;

final class QueryPathParser extends HttpPatternUriHandler {
    QueryPathParser() {
        super("/.+");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        // For /red/shoes this gives red/shoes, with the inner slash kept, unlike the per-segment
        // split in the param parser.
        final String pathQuery = uri.getPath().substring(1);
        getDomainSuffix(uri);
        uri.toString();
        return new QueryDeepLink.QueryParams(pathQuery);
    }
}
