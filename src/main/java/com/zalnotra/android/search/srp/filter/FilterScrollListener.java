/*
 * On each scroll of the filter list, notifies the presenter once the movement passes the minimum
 * distance, then refreshes the sticky title.
 */
package com.zalnotra.android.search.srp.filter;

import com.zalnotra.android.search.uikit.ObservableScrollView;

final class FilterScrollListener implements ObservableScrollView.OnScrollListener {

  final LasSrpFilterView view;

  FilterScrollListener(LasSrpFilterView view) {
    this.view = view;
  }

  @Override
  public final void onScrolling(boolean scrollOverMinMoveDistance) {
    if (scrollOverMinMoveDistance) {
      this.view.getPresenter().onFilterCleared();
    }
    // The sticky title is updated on every scroll event, whether or not the distance threshold was
    // passed.
    LasSrpFilterView.updateStickyTitle(this.view);
  }
}
