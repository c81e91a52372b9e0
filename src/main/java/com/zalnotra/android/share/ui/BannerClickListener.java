/*
 * Forwards a click on the banner image to the panel callback's onBannerClick.
 */
package com.zalnotra.android.share.ui;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
  final PanelCallback callback;

  BannerClickListener(SharePanelManager sharePanelManager) {
    this.callback = sharePanelManager;
  }

  @Override
  public void onClick(View v) {
    callback.onBannerClick();
  }
}
