/*
 * Creates a SkuPanelBottomBar, makes it the only child of the given parent and fills the parent in
 * both directions; getBottomBar hands the bar out for binding.
 */
package com.zalnotra.android.sku.bottombar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class BottomBarContainer
{
  private SkuPanelBottomBar bottomBar;

  public BottomBarContainer(Context context, FrameLayout parentView) {
    bottomBar = new SkuPanelBottomBar(context);
    parentView.removeAllViews();

    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    );
    parentView.addView(bottomBar, layoutParams);
  }

  public final SkuPanelBottomBar getBottomBar() {
    return bottomBar;
  }
}
