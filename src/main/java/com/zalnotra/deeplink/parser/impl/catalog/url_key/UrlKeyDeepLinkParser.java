/*
 * A chain holding only the /page parser; the data it produces is cast to UrlKeyParams and wrapped
 * in a UrlKeyDeepLink.
 */
package com.zalnotra.deeplink.parser.impl.catalog.url_key;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class UrlKeyDeepLinkParser extends ParserChain {
    public UrlKeyDeepLinkParser() {
        super(
                new UrlKeyPageParser()
        );
    }

    @Override
    protected final ParseResult toResult(final ParseResult.ResultData resultData) {
        return new UrlKeyDeepLink((UrlKeyDeepLink.UrlKeyParams) resultData);
    }
}
