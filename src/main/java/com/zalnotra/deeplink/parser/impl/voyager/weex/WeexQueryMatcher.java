/*
 * Runs the same check as WeexPathMatcher on a different base handler: with the "/_weex_" pattern,
 * a non-empty __original_url__ query parameter yields a WeexParserConfig, otherwise null.
 */
package com.zalnotra.deeplink.parser.impl.voyager.weex;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.LazadaPatternUriHandler;

public final class WeexQueryMatcher extends LazadaPatternUriHandler {
  WeexQueryMatcher() {
    super("/_weex_");
  }

  @Nullable
  @Override
  protected final Object createResult(Uri deepLink) {
    deepLink.toString();
    String nestedUrl = deepLink.getQueryParameter("__original_url__");
    // Example: "?__original_url__=" gives an empty string and so a null result.
    if (!TextUtils.isEmpty(nestedUrl)) {
      return new WeexParseResult.WeexParserConfig();
    }
    return null;
  }
}
