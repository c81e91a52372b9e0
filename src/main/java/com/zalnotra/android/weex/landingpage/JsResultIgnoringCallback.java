package com.zalnotra.android.weex.landingpage;

import android.webkit.ValueCallback;

/**
 * Callback used to ignore the result.
 */
final class JsResultIgnoringCallback implements ValueCallback<String> {

  /**
   * Intentionally empty: the result of injected scripts is not used.
   */
  @Override
  public final void onReceiveValue(String value) {

  }
}
