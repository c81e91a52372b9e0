/*
 * Chains the /s/ path parser ahead of the catalog q-parameter parser. It wraps the data they
 * produce in a SearchDeepLink, and the cast to SearchParams2 throws ClassCastException for any
 * other ResultData type.
 */
package com.zalnotra.deeplink.parser.impl.catalog.search;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class SearchDeepLinkParser extends ParserChain {
    public SearchDeepLinkParser() {
        super(
                new SearchPathParser(),
                new SearchQueryParser()
        );
    }

    @Override
    protected final ParseResult toResult(final ParseResult.ResultData resultData) {
        return new SearchDeepLink((SearchDeepLink.SearchParams2) resultData);
    }
}
