/*
 * Carries a url key as a parse result: UrlKeyParams stores the string given to its constructor,
 * and UrlKeyDeepLink passes that holder to the ParseResult superclass.
 */
package com.zalnotra.deeplink.parser.impl.catalog.url_key;

import androidx.annotation.NonNull;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class UrlKeyDeepLink extends ParseResult<UrlKeyDeepLink.UrlKeyParams> {

    UrlKeyDeepLink(@NonNull final UrlKeyParams pathParams) {
        super(pathParams);
    }

    public static final class UrlKeyParams extends ResultData {


        @NonNull
        private final String urlKey;

        public UrlKeyParams(@NonNull final String keyword) {
            this.urlKey = keyword;
        }

        @NonNull
        public final String getUrlKey() {
            return urlKey;
        }
    }
}
