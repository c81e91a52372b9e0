/*
 * Holds a search keyword as a parse result. SearchV2Params keeps its constructor argument as
 * keyword, which is declared nullable, and SearchV2DeepLink passes the holder to the ParseResult
 * superclass.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class SearchV2DeepLink extends ParseResult<SearchV2DeepLink.SearchV2Params> {

    SearchV2DeepLink(@NonNull final SearchV2DeepLink.SearchV2Params searchV2Params) {
        super(searchV2Params);
    }

    public static final class SearchV2Params extends ResultData {
        @Nullable
        private final String keyword;

        public SearchV2Params(@NonNull final String phrase) {
            this.keyword = phrase;
        }

        @Nullable
        public final String getKeyword() {
            return keyword;
        }

    }
}
