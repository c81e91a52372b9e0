/*
 * Chains the two /_h5_ parsers, with the base-class variant VoyagerH5UrlParser ahead of the HTTP
 * one, and wraps their marker data in a VoyagerSearchDeepLink.
 */
package com.zalnotra.deeplink.parser.impl.voyager.search;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class VoyagerSearchDeepLinkParser extends ParserChain {

    public VoyagerSearchDeepLinkParser() {
        super(
                new VoyagerH5UrlParser(),
                new VoyagerH5Parser()
        );
    }

    /**
     * Any ResultData that is not VoyagerSearchParams throws ClassCastException at this cast.
     */
    @Override
    protected final ParseResult toResult(final ParseResult.ResultData resultData) {
        return new VoyagerSearchDeepLink((VoyagerSearchDeepLink.VoyagerSearchParams) resultData);
    }
}
