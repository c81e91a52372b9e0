/*
 * Forwards a tap on the main action container to mainActionView, so both run the same click
 * listener.
 */
package com.zalnotra.android.sku.bottombar;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener
{
  final AbsMainBottomBar bar;

  MainActionClickListener(SkuPanelBottomBar bar) {
    this.bar = bar;
  }

  @Override
  public void onClick(View v) {
    bar.mainActionView.performClick();
  }
}
