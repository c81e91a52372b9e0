/*
 * Parser chain for brand links: BrandUriMatcher matches the URI and builds BrandParams, and
 * toResult wraps them in a BrandDeepLink.
 */
package com.zalnotra.deeplink.parser.impl.catalog.brand;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class BrandDeepLinkFactory extends ParserChain {

    public BrandDeepLinkFactory() {
        super(new BrandUriMatcher());
    }

    @Override
    protected final ParseResult toResult(ParseResult.ResultData data) {
        return new BrandDeepLink((BrandDeepLink.BrandParams) data);
    }
}
