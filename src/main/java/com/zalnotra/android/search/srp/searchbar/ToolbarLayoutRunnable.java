/*
 * Runs after the search-bar view posts it from createView. It clears the toolbar's minimum height
 * and hides the first ActionMenuView that has no children. When a placeholder was built, it hands
 * the toolbar to attachToolbar, which moves the toolbar inside that placeholder; with a null
 * placeholder only the first two steps happen.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;

final class ToolbarLayoutRunnable implements Runnable {
  final LasSrpSearchBarView searchBarView;
  final FrameLayout layout;

  ToolbarLayoutRunnable(LasSrpSearchBarView view, FrameLayout layout) {
    this.searchBarView = view;
    this.layout = layout;
  }

  @Override
  public void run() {
    if (searchBarView.toolbar != null) {
      searchBarView.toolbar.setMinimumHeight(0);

      // hack to hide popup menu button if no menu items
      for (int i = 0; i < searchBarView.toolbar.getChildCount(); i++) {
        View child = searchBarView.toolbar.getChildAt(i);
        if (child instanceof ActionMenuView && ((ActionMenuView) child).getChildCount() == 0) {
          child.setVisibility(View.GONE);
          break;
        }
      }
      
      // replace toolbar with status bar placeholder
      if (layout != null) {
        LasSrpSearchBarView.attachToolbar(searchBarView, searchBarView.toolbar, layout);
      }
    }
  }
}
