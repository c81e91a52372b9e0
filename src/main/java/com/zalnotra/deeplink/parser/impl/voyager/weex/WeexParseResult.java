/*
 * Parse result typed to WeexParserConfig, an empty ResultData subtype built by the Weex matchers
 * through a package-private constructor.
 */
package com.zalnotra.deeplink.parser.impl.voyager.weex;

import com.zalnotra.core.deeplink.parser.ParseResult;

public final class WeexParseResult extends ParseResult<WeexParseResult.WeexParserConfig> {
    WeexParseResult(WeexParseResult.WeexParserConfig result) {
        super(result);
    }

    public static final class WeexParserConfig extends ResultData {
    }
}
