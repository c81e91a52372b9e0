/*
 * Forwards title-view navigation clicks to the bar's navigationListener as read at click time,
 * doing nothing when it is null.
 */
package com.zalnotra.aios.base.toolbar;

final class NavListenerAdapter implements OnNavClickListener {
  final AiosToolBar toolBar;

  NavListenerAdapter(AiosToolBar bar) {
    toolBar = bar;
  }

  @Override
  public final void onNavClick() {
    if (toolBar.navigationListener != null) {
      toolBar.navigationListener.onNavClick();
    }
  }
}
