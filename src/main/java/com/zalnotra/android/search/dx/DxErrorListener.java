/*
 * Retry handler for the list's error footer. A click re-enables load-more on the adapter and asks
 * the widget for the next page. Showing the error does nothing.
 */
package com.zalnotra.android.search.dx;

import com.zalnotra.aios.base.dinamic.RecyclerArrayAdapter;

final class DxErrorListener implements RecyclerArrayAdapter.OnErrorListener {

  final DxPageWidget widget;

  DxErrorListener(DxPageWidget widget) {
    this.widget = widget;
  }

  @Override
  public final void onErrorClick() {
    widget.listContainer.getListAdapter().resumeLoadMore();
    widget.loadMore();
  }

  @Override
  public final void onErrorShow() {
  }
}
