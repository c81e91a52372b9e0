/*
 * Click handler for the star in LasRatingViewUpgrade. It reads the view's upgrade listener at
 * click time and calls it if one is set, so a listener set after this handler was created still
 * gets clicks.
 */
package com.zalnotra.android.search.uikit;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {

  final LasRatingViewUpgrade upgrade;

  UpgradeClickListener(LasRatingViewUpgrade upgrade) {
    this.upgrade = upgrade;
  }

  @Override
  public void onClick(View v) {
    LasRatingViewUpgrade.OnUpgradeClickListener listener = upgrade.upgradeListener;
    if (listener != null) {
      listener.onUpgradeClick();
    }
  }
}
