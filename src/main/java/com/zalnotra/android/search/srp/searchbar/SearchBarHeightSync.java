/*
 * Runnable that copies the measured height of the search bar's first grandchild (the first child
 * of its first child) onto the toolbar's FrameLayout height.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 更新toolbar高度：取searchBar高度值
 */
final class SearchBarHeightSync implements Runnable {
    final LasSrpSearchBarView searchBarView;

    SearchBarHeightSync(LasSrpSearchBarView searchBarView) {
        this.searchBarView = searchBarView;
    }

    @Override
    public final void run() {
        // Every link in the view chain is checked, so a missing toolbar, non-FrameLayout params or
        // an empty search bar turns the run into a no-op.
        if (this.searchBarView.toolbar != null && this.searchBarView.toolbar.getLayoutParams() instanceof FrameLayout.LayoutParams && searchBarView.searchBar != null && searchBarView.searchBar.getChildCount() > 0 && searchBarView.searchBar.getChildAt(0) instanceof ViewGroup && ((ViewGroup) searchBarView.searchBar.getChildAt(0)).getChildCount() > 0) {
            final int searchBarBorderHeight = ((ViewGroup) searchBarView.searchBar.getChildAt(0)).getChildAt(0).getMeasuredHeight();
            // A height of zero means the child has not been measured yet, so the toolbar is left
            // unchanged.
            if (searchBarBorderHeight > 0) {
                FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) searchBarView.toolbar.getLayoutParams();
                toolbarParams.height = searchBarBorderHeight;
                searchBarView.toolbar.setLayoutParams(toolbarParams);
            }
        }
    }
}
