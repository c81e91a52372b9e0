/*
 * Parse result for a catalog link. Its Params hold what CatalogUriMatcher reads from the URI: the
 * last path segment as model, the url key, filters, search phrase, context, sort field, sort
 * direction and the full link text.
 */
package com.zalnotra.deeplink.parser.impl.catalog.commerical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class CatalogDeepLink extends ParseResult<CatalogDeepLink.Params> {

    CatalogDeepLink(Params data) {
        super(data);
    }

    public static class Params extends ParseResult.ResultData {
        @NonNull
        @VisibleForTesting
        public final String urlKey;
        /**
         * The only field that is not final, so it can be reassigned after construction.
         */
        public String model;
        @VisibleForTesting
        public final String filters;
        @VisibleForTesting
        public final String query;
        @VisibleForTesting
        public final String context;
        @VisibleForTesting
        public final String sort;
        @VisibleForTesting
        public final String dir;
        /**
         * The whole URI as text; CatalogUriMatcher fills it from uri.toString().
         */
        @Nullable
        public final String originUrl;

        /**
         * Argument order differs from field order: model comes first, then urlKey, and
         * CatalogUriMatcher passes the last path segment as model.
         */
        public Params(@NonNull String model,
                @NonNull String urlKey,
                @Nullable String filters,
                @Nullable String query,
                @Nullable String context,
                @Nullable String sort,
                @Nullable String dir,
                @Nullable String originUrl) {
            this.urlKey = urlKey;
            this.model = model;
            this.filters = filters;
            this.query = query;
            this.context = context;
            this.sort = sort;
            this.dir = dir;
            this.originUrl = originUrl;
        }
    }

}
