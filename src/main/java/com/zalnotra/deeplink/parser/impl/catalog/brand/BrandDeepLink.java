/*
 * Parse result for a brand link, carrying the brand id taken from the link path.
 * BrandDeepLinkFactory creates it through the package-private constructor.
 */
package com.zalnotra.deeplink.parser.impl.catalog.brand;

import androidx.annotation.NonNull;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class BrandDeepLink extends ParseResult<BrandDeepLink.BrandParams> {

    BrandDeepLink(BrandParams data) {
        super(data);
    }

    public static final class BrandParams extends ParseResult.ResultData {

        /**
         * The second path segment; BrandUriMatcher builds params only when that segment is
         * non-empty.
         */
        @NonNull
        private final String brandId;

        public BrandParams(@NonNull String brandId) {
            this.brandId = brandId;
        }

        @NonNull
        public final String getBrandId() {
            return brandId;
        }
    }
}
