package com.zalnotra.android.base.appbar;

import android.view.MenuItem;
import android.view.View;

/**
 * Mirrors LazToolbar.ToolbarListener, so the presenter can forward each event one-to-one.
 */
public interface ILazToolbarClickListener {

    /**
     * Child view click.
     */
    void onViewClick(View view);

    /**
     * Menu item click.
     */
    boolean onMenuItemClick(MenuItem item);

    /**
     * Navigation icon click.
     */
    void onNavigationClick(View v);

}
