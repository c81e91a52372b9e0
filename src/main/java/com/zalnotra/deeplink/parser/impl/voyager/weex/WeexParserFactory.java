/*
 * Parser chain built from the query matcher and then the path matcher, in that order, which wraps
 * the config they produce in a WeexParseResult.
 */
package com.zalnotra.deeplink.parser.impl.voyager.weex;

import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.core.deeplink.parser.ParserChain;

public final class WeexParserFactory extends ParserChain {

  public WeexParserFactory() {
    super(new WeexQueryMatcher(), new WeexPathMatcher());
  }

  @Override
  protected final ParseResult toResult(ParseResult.ResultData resultData) {
    // The cast throws ClassCastException for any other ResultData subtype.
    WeexParseResult.WeexParserConfig weexConfig = (WeexParseResult.WeexParserConfig) resultData;
    return new WeexParseResult(weexConfig);
  }
}
