/*
 * Hides the search-bar toolbar's action menu when it holds no items, after first letting the
 * toolbar shrink below its minimum height.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

final class EmptyActionMenuHider implements Runnable{
    final LasSapSearchBarView view;

    EmptyActionMenuHider(LasSapSearchBarView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.toolbar.setMinimumHeight(0);
        for (int i = 0; i < view.toolbar.getChildCount(); i++) {
            View childView = view.toolbar.getChildAt(i);
            if (childView instanceof ActionMenuView) {
                ActionMenuView actionMenuView = (ActionMenuView) childView;
                // The loop stops at the first empty ActionMenuView and hides it. A non-empty one
                // is skipped and the scan goes on.
                if (actionMenuView.getChildCount() == 0) {
                    childView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }
}
