/*
 * Both the automatic trigger when the more view appears and a manual tap on it call the
 * controller's loadMore. Each is skipped while config.disableRefresh is set.
 */
package com.zalnotra.aios.base.dinamic;

final class DxListLoadMoreListener implements RecyclerArrayAdapter.OnMoreListener {
  final DxListContainer container;

  DxListLoadMoreListener(DxListContainer container) {
    this.container = container;
  }

  /*
   * 自动加载更多
   */
  @Override
  public final void onMoreShow() {
    if (!this.container.config.disableRefresh) {
      this.container.controller.loadMore();
    }
  }

  /*
   * 手动加载更多
   */
  @Override
  public final void onMoreClick() {
    if (!this.container.config.disableRefresh) {
      this.container.controller.loadMore();
    }
  }

}
