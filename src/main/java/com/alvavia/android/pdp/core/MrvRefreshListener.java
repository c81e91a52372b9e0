/*
 * Handles a swipe refresh on the detail view by starting the loading header first and then asking
 * the detail presenter to reload.
 */
package com.alvavia.android.pdp.core;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

final class MrvRefreshListener implements LazSwipeRefreshLayout.OnRefreshListener {
  final MrvDetailView detailView;

  MrvRefreshListener(MrvDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public final void onRefresh() {
    this.detailView.loadingHeaderView.startLoading();
    this.detailView.detailPresenter.onRefresh();
  }
}
