/*
 * Builds a parser chain from the query-parameter parser and the path parser, in that order, and
 * wraps whatever ResultData the chain produces in a QueryDeepLink.
 */
package com.zalnotra.deeplink.parser.impl.catalog.query;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class QueryDeepLinkParser extends ParserChain {
    public QueryDeepLinkParser() {
        super(
                new QueryParamParser(),
                new QueryPathParser()
        );
    }

    /**
     * The cast assumes the data is QueryParams, so any other ResultData type would throw
     * ClassCastException here.
     */
    @Override
    protected final ParseResult toResult(final ParseResult.ResultData resultData) {
        return new QueryDeepLink((QueryDeepLink.QueryParams) resultData);
    }
}
