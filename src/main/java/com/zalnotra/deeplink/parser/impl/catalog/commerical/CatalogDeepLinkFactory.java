/*
 * Parser chain for catalog links: CatalogUriMatcher builds the Params, and toResult wraps them in
 * a CatalogDeepLink.
 */
package com.zalnotra.deeplink.parser.impl.catalog.commerical;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class CatalogDeepLinkFactory extends ParserChain {
    public CatalogDeepLinkFactory() {
        super(new CatalogUriMatcher());
    }

    @Override
    protected final ParseResult toResult(ParseResult.ResultData data) {
        return new CatalogDeepLink((CatalogDeepLink.Params) data);
    }
}
