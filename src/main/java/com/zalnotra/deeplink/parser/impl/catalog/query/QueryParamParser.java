/*
 * Extracts a query from a URI whose path is matched against /q or /q/ followed by anything. It
 * takes the query from the second path segment, or else from the param query parameter.
 */
package com.zalnotra.deeplink.parser.impl.catalog.query;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

final class QueryParamParser extends LazadaPatternUriHandler {
    QueryParamParser() {
        super("(/q/.*)|(/q)");
    }

    @Nullable
    @Override
    protected final Object createResult(final Uri uri) {
        final QueryDeepLink.QueryParams queryParams;
        // getPathSegments splits the decoded path on slashes, so /q/shoes gives [q, shoes] and
        // uses shoes, while /q/a/b has three segments and falls through to the param check.
        if (uri.getPathSegments().size() == 2 && !TextUtils.isEmpty(uri.getPathSegments().get(1))) {
            final String pathQuery = uri.getPathSegments().get(1);
            uri.getAuthority();
            uri.toString();
            queryParams = new QueryDeepLink.QueryParams(pathQuery);
        } else if (uri.getQueryParameter("param") != null) {
            final String pathQuery = uri.getQueryParameter("param");
            uri.getAuthority();
            uri.toString();
            queryParams = new QueryDeepLink.QueryParams(pathQuery);
        } else {
            // Null when neither source gives a value, for example a bare /q with no param.
            queryParams = null;
        }
        return queryParams;
    }
}
