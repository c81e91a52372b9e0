/*
 * Declares a parse result whose Params carry public mutable fields for a url key, filters, a
 * phrase and a search context. The constructor passes null to the superclass, so no Params is
 * attached at construction.
 */
package com.zalnotra.deeplink.parser.impl.catalog.seller;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class CatalogSellerDeepLink extends ParseResult<CatalogSellerDeepLink.Params> {

    protected CatalogSellerDeepLink() {
        super(null);
    }

    public static class Params extends ParseResult.ResultData {

        @NonNull
        @VisibleForTesting
        public String urlKey;

        @VisibleForTesting
        public String filters;

        @VisibleForTesting
        public String phrase;

        @VisibleForTesting
        public String searchContext;
    }
}
