package com.zalnotra.aios.base.sortbar;

// Links an item view's state changes back to its sort bar
final class SortStateListenerAdapter implements SortBarItemView.OnSortStateChangedListener {
  /**
   * Holds the bar so a child click can reach handleSortStateChanged.
   */
  final SortBarView sortBarView;

  SortStateListenerAdapter(SortBarView sortBarView) {
    this.sortBarView = sortBarView;
  }
}
