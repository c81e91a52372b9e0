/*
 * Handles toolbar callbacks for the search bar. The navigation button closes the page through the
 * presenter, while menu-item and view clicks do nothing.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.view.MenuItem;
import android.view.View;

import com.zalnotra.android.base.LazToolbar;

final class ToolbarClickListener implements LazToolbar.ToolbarListener {
    final LasSapSearchBarView view;

    ToolbarClickListener(LasSapSearchBarView view) {
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returning false reports every menu-item click as unhandled.
        return false;
    }

    @Override
    public final void onNavigationClick(View view) {
        this.view.getPresenter().finishActivity();
    }

    @Override
    public final void onViewClick(View view) {
    }
}
