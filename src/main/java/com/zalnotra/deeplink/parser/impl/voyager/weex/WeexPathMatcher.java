/*
 * Handler created with the "/_weex_" pattern that yields a WeexParserConfig only when the link
 * carries a non-empty __original_url__ query parameter.
 */
package com.zalnotra.deeplink.parser.impl.voyager.weex;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.core.deeplink.parser.impl.HttpPatternUriHandler;

public final class WeexPathMatcher extends HttpPatternUriHandler {
  WeexPathMatcher() {
    super("/_weex_");
  }

  @Nullable
  @Override
  protected final Object createResult(Uri deepLink) {
    deepLink.toString();
    String nestedUrl = deepLink.getQueryParameter("__original_url__");
    // TextUtils.isEmpty treats a missing parameter (null) and an empty value alike, so both lead
    // to the null return.
    if (!TextUtils.isEmpty(nestedUrl)) {
      return new WeexParseResult.WeexParserConfig();
    }
    return null;
  }
}
