/*
 * Accepts any path and builds catalog params when the URI has a url query parameter, mapping query
 * parameters to the fields of CatalogDeepLink.Params.
 */
package com.zalnotra.deeplink.parser.impl.catalog.commerical;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

final class CatalogUriMatcher extends LazadaPatternUriHandler {

    CatalogUriMatcher() {
        super("/.*");
    }

    @Nullable
    @Override
    protected final Object createResult(Uri uri) {
        final String lastPathSegment = uri.getLastPathSegment();
        CatalogDeepLink.Params params;
        // Needs both a non-empty last path segment and a url parameter; /shoes?url=abc gives model
        // "shoes" and url key "abc", while /shoes alone yields null.
        if (!TextUtils.isEmpty(lastPathSegment) && uri.getQueryParameter("url") != null) {
            String urlKey = uri.getQueryParameter("url");
            String filters = uri.getQueryParameter("filter");
            String filtersNew = uri.getQueryParameter("filters");
            // "filters" wins over "filter": ?filter=a&filters=b gives b, and ?filter=a alone gives
            // a.
            filtersNew = (filtersNew != null) ? filtersNew : filters;
            // The "phrase" parameter becomes the query field.
            String query = uri.getQueryParameter("phrase");
            String context = uri.getQueryParameter("context");
            String sort = uri.getQueryParameter("sort");
            String dir = uri.getQueryParameter("dir");
            String scheme = uri.getAuthority();
            String originUrl = uri.toString();
            // Optional parameters that are absent are passed as null.
            params = new CatalogDeepLink.Params(lastPathSegment, urlKey, filtersNew, query, context, sort, dir,
                    originUrl);
        } else {
            params = null;
        }
        return params;
    }
}
