/*
 * A parse result whose data class has no fields, so a match carries no values and only its type
 * shows that the link was recognised.
 */
package com.zalnotra.deeplink.parser.impl.voyager.search;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class VoyagerSearchDeepLink extends ParseResult<VoyagerSearchDeepLink.VoyagerSearchParams> {

    VoyagerSearchDeepLink(final VoyagerSearchParams voyagerSearchParams) {
        super(voyagerSearchParams);
    }

    public static final class VoyagerSearchParams extends ResultData {

    }
}
