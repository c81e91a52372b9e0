/*
 * Receives navigation requests as a raw map and reports physical-key interception.
 */
package com.zalnotra.android.rocket.nav;

import java.util.HashMap;

public interface RocketNavigationHandler {
  boolean isInterceptPhysicalKey();

  void onNavigate(HashMap map);
}
