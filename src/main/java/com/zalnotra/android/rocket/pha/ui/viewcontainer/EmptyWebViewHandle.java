/*
 * WebView callback that ignores its result, since onResult has an empty body.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;

final class EmptyWebViewHandle implements IRocketWebViewHandle.WebViewCallback {
  EmptyWebViewHandle() {
  }

  @Override
  public final void onResult() {
  }
}
