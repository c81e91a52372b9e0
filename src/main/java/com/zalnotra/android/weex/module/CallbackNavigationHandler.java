/*
 * Forwards Rocket navigation events to a Weex JavaScript callback and never intercepts physical
 * keys.
 */
package com.zalnotra.android.weex.module;

import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public final class CallbackNavigationHandler implements RocketNavigationHandler {
  final JSCallback callback;

  CallbackNavigationHandler(JSCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onNavigate(HashMap hashMap) {
    if (callback != null) {
      // Keep-alive lets the same callback receive each later event, not just the first.
      callback.invokeAndKeepAlive(hashMap);
    }
  }

  @Override
  public final boolean isInterceptPhysicalKey() {
    return false;
  }
}
