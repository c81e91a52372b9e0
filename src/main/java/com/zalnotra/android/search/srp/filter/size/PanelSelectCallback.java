package com.zalnotra.android.search.srp.filter.size;

import android.view.View;

/**
 * Re-checks the size group's fold height and arrow whenever the value pager's height changes
 * (before its first layout the height is 0, so the arrow cannot be decided).
 */
final class PanelSelectCallback implements View.OnLayoutChangeListener {

  final LasSrpFilterSizeGroupView groupView;

  PanelSelectCallback(LasSrpFilterSizeGroupView groupView) {
    this.groupView = groupView;
  }

  /**
   * Only heights are compared. A view moved from top 50, bottom 250 to top 100, bottom 300 keeps a
   * height of 200, so updateMaxHeight is not called.
   */
  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
    // Only a height change matters; this also stops the relayout that updateMaxHeight asks for
    // from calling back again.
    if (bottom - top != oldBottom - oldTop) {
      groupView.updateMaxHeight();
    }
  }
}
