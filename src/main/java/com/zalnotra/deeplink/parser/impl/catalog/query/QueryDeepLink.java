/*
 * Wraps one search query string as a parse result: QueryParams stores the text given to its
 * constructor, and QueryDeepLink passes that holder to the ParseResult superclass as its typed
 * data.
 */
package com.zalnotra.deeplink.parser.impl.catalog.query;

import androidx.annotation.NonNull;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class QueryDeepLink extends ParseResult<QueryDeepLink.QueryParams> {

    protected QueryDeepLink(@NonNull final QueryDeepLink.QueryParams queryParams) {
        super(queryParams);
    }

    public static final class QueryParams extends ResultData {
        @NonNull
        private final String query;

        public QueryParams(@NonNull final String query) {
            this.query = query;
        }

        @NonNull
        public final String getQuery() {
            return query;
        }
    }
}
