/*
 * Chains the /search parser ahead of the catalog q-parameter parser. It casts the resulting data
 * to SearchV2Params and wraps it in a SearchV2DeepLink; any other ResultData type throws
 * ClassCastException.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search.v2;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class SearchV2DeepLinkParser extends ParserChain {

    public SearchV2DeepLinkParser() {
        super(
                new SearchV2Parser(),
                new SearchV2QueryParser()
        );
    }

    @Override
    protected final ParseResult toResult(final ParseResult.ResultData resultData) {
        return new SearchV2DeepLink((SearchV2DeepLink.SearchV2Params) resultData);
    }
}
