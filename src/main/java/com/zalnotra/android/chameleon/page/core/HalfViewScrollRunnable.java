/*
 * Finishes centring after layout: scrolls down half the target item's height so its middle meets
 * the screen centre; with no view for that item, it scrolls 0.
 */
package com.zalnotra.android.chameleon.page.core;

import android.view.View;

final class HalfViewScrollRunnable implements Runnable {
  final int position;
  final CMLPage page;
  
  HalfViewScrollRunnable(CMLPage page, int position) {
    this.page = page;
    this.position = position;
  }
  
  @Override
  public final void run() {
    View view = page.layoutManager.findViewByPosition(this.position);
    int height;
    if (view == null) {
      height = 0;
    } else {
      height = view.getHeight();
    }
    
    page.recyclerView.scrollBy(0, height / 2);
  }
}
