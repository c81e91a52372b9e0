/*
 * Watches the filter view's layout bounds to detect the soft keyboard opening or closing. The
 * button group is hidden while the keyboard is up and shown again when it goes away. After a
 * close, focusRunnable is posted on the primary panel.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

import com.alvavia.android.payment.utils.ScreenUtils2;

final class FilterLayoutChangeListener implements View.OnLayoutChangeListener {

  final LasSrpFilterView view;

  /**
   * Time in milliseconds of the last detected keyboard opening.
   */
  long lastLayoutTime = 0;

  FilterLayoutChangeListener(LasSrpFilterView view) {
    this.view = view;
  }

  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
    int screenHeight = ScreenUtils2.getScreenHeight(v.getContext());
    // A shrink or growth of more than a quarter of the screen height counts as a keyboard change;
    // on a 2000 px screen the threshold is 500 px.
    int keyCodeHideSize = screenHeight / 4;
    // A bottom of zero on either side is ignored, so a first layout is not mistaken for a keyboard
    // change.
    if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyCodeHideSize) {

      if (lastLayoutTime - System.currentTimeMillis() < 500) {
        // Cancels a focusRunnable still pending from an earlier keyboard close before the buttons
        // are hidden.
        view.primaryPanel.removeCallbacks(view.focusRunnable);
      }
      lastLayoutTime = System.currentTimeMillis();

      // keyboard shown: hide buttons
      view.buttonGroup.setVisibility(View.GONE);
      // The relayout lets the scroll view resize into the space the buttons gave up.
      view.scrollView.requestLayout();
    } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyCodeHideSize) {
      // keyboard hidden: show buttons again
      view.buttonGroup.setVisibility(View.VISIBLE);
      view.scrollView.requestLayout();
      // The focus action runs 600 ms after the buttons reappear.
      view.primaryPanel.postDelayed(view.focusRunnable, 600);
    }
  }
}
