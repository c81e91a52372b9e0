/*
 * When the adapter's error state is clicked and config.disableRefresh is false, re-enables
 * load-more and triggers the controller's loadMore; showing the error does nothing.
 */
package com.zalnotra.aios.base.dinamic;

final class DxListErrorListener implements RecyclerArrayAdapter.OnErrorListener {
  final DxListContainer container;

  DxListErrorListener(DxListContainer container) {
    this.container = container;
  }

  @Override
  public final void onErrorClick() {
    if (!this.container.config.disableRefresh) {
      // 显示加载更多
      this.container.adapter.resumeLoadMore();
      // 执行加载更多
      this.container.controller.loadMore();
    }
  }

  @Override
  public final void onErrorShow() {
  }
}
