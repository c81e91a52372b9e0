package com.zalnotra.android.base.appbar;

import android.view.MenuItem;
import android.view.View;

/**
 * Items with an action view get no menu item clicks, so a click on the action view is passed on
 * to the toolbar's menu click listener as a click on the item.
 */
final class MenuItemClickForwarder implements View.OnClickListener {
    private final LazToolbarViewImpl owner;
    private final MenuItem item;

    MenuItemClickForwarder(LazToolbarViewImpl owner, MenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuClickListener != null) {
            owner.menuClickListener.onMenuItemClick(item);
        }
    }
}
