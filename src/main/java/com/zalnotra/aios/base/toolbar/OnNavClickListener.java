/*
 * Callback the toolbar forwards title-view navigation clicks to.
 */
package com.zalnotra.aios.base.toolbar;

public interface OnNavClickListener {
  void onNavClick();
}
