/*
 * Carries a search keyword as a parse result: SearchParams2 stores the phrase given to its
 * constructor as keyword, and SearchDeepLink hands that holder to the ParseResult superclass.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search;

import androidx.annotation.NonNull;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class SearchDeepLink extends ParseResult<SearchDeepLink.SearchParams2> {

    SearchDeepLink(@NonNull final SearchDeepLink.SearchParams2 searchParams) {
        super(searchParams);
    }

    public static final class SearchParams2 extends ResultData {
        @NonNull
        private final String keyword;

        public SearchParams2(@NonNull final String phrase) {
            this.keyword = phrase;
        }

        @NonNull
        public final String getKeyword() {
            return keyword;
        }
    }
}
