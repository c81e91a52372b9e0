/*
 * After the next layout of the second action, replaces its title-plus-subtitle text with the bare
 * title if the text wraps onto more than two lines.
 */
package com.zalnotra.android.sku.bottombar;

import android.view.ViewTreeObserver;

final class TitleLineCountListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final String title;
  final AbsMainBottomBar bottomBar;

  TitleLineCountListener(SkuPanelBottomBar bar, String title) {
    this.bottomBar = bar;
    this.title = title;
  }

  @Override
  public final void onGlobalLayout() {
    // The listener is removed first so it runs only once, because setting text below triggers
    // another layout that would call it again.
    bottomBar.otherActionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    int lineCount = bottomBar.otherActionView.getLineCount();
    if (lineCount > 2) {
      bottomBar.otherActionView.setText(title);
    }
  }
}
