/*
 * Records a tracking event for each toolbar menu click, then returns ToolbarMenuHandler's result
 * for the item. Search and cart report their own component types; any other item reports a
 * MoreMenu click with entrance_name set to its lowercase key, or null for unmapped ids. Nothing is
 * recorded while the bar's tracker is null.
 */
package com.zalnotra.aios.base.toolbar;

import android.app.Activity;
import android.view.MenuItem;

import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zaldelio.android.R;

import java.util.HashMap;

final class MenuItemClickListener extends ToolbarMenuHandler {
    final AiosToolBar toolBar;

    MenuItemClickListener(AiosToolBar bar, Activity activity) {
        super(activity);
        toolBar = bar;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.laz_ui_item_search) {
            if (toolBar.tracker != null) {
                toolBar.tracker.trackSearchBoxClick(ComponentType.SearchIcon, null);
            }
        } else if (itemId == R.id.laz_ui_item_cart) {
            if (toolBar.tracker != null) {
                toolBar.tracker.trackSearchBoxClick(ComponentType.CartIcon, null);
            }
        } else {
            if (toolBar.tracker != null) {
                HashMap params = new HashMap<>(8);
                params.put("entrance_name", AiosToolBar.findMenuKeyById(toolBar, itemId));
                toolBar.tracker.trackMoreClick(ComponentType.MoreMenu, params);
            }
        }
        return super.onMenuItemClick(item);
    }
}
