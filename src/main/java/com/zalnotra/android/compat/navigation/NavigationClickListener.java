package com.zalnotra.android.compat.navigation;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.zalnotra.android.base.LazToolbar;

/**
 * The toolbar listener of a page: the navigation icon closes the page (its activity); menu items
 * and views are not handled unless a subclass does.
 */
public class NavigationClickListener implements LazToolbar.ToolbarListener {
    protected final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports that the menu item was not handled here.
        return false;
    }

    @Override
    public void onNavigationClick(View v) {
        // No back press happens while the activity is finishing, so a second tap during closing
        // does nothing. onBackPressed lets the activity's own back handling run.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onViewClick(View view) {
    }
}
