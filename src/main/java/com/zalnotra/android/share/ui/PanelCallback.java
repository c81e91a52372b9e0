/*
 * Receives banner taps, platform or contact picks with their row position, and the closing of the
 * panel.
 */
package com.zalnotra.android.share.ui;

import com.zalnotra.android.share.platform.ISharePlatform;

public interface PanelCallback {
  void onBannerClick();

  void onPlatformSelected(int position, ISharePlatform selectedPlatform);

  void onPanelClosed(boolean result);
}
