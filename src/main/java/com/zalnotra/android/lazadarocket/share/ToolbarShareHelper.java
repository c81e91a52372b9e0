/*
 * Lazily created singleton holding the URL and title that ShareMenuClickListener reads when the
 * share item is clicked. attachShareMenu inflates the share menu resource, while
 * attachShareMenuItem appends the Share entry to the caller's item list. Both then install a
 * ShareMenuClickListener on the Share item.
 */
package com.zalnotra.android.lazadarocket.share;

import android.view.MenuItem;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class ToolbarShareHelper {
    public static class WebShareInfo {
        public String activityId;
        public int bizCode;
        public int mediaType;
        public String title;
        public String subject;
        public String webUrl;
        public String imageUrl;

        /**
         * Every instance starts with bizCode 2100 and mediaType 2; the other fields start null.
         */
        public WebShareInfo() {
            this.bizCode = 2100;
            this.mediaType = 2;
        }
    }

    /**
     * Written by callers and read at click time, so the values current at the click are what get
     * shared.
     */
    public String currentUrl;
    private static ToolbarShareHelper instance;
    public String title;

    /**
     * Configure the shared menu options
     * @param toolbar toolbar object
     * @param menuHandler Toolbar menu click listener object
     */
    public final void attachShareMenu(LazToolbar toolbar, ToolbarMenuHandler menuHandler) {
        toolbar.initWithMenu(menuHandler, R.menu.laz_ui_share_menu);
        // The menu must contain the Share item, since findItem returns null otherwise and the next
        // call would fail.
        MenuItem item = toolbar.getMenu().findItem(LazToolbar.EDefaultMenu.Share.getId());
        item.setOnMenuItemClickListener(new ShareMenuClickListener(this));
    }

    private ToolbarShareHelper() {
    }

    public static ToolbarShareHelper getInstance() {
        if (instance == null) {
            synchronized (ToolbarShareHelper.class) {
                if (instance == null) {
                    instance = new ToolbarShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Configure the shared menu options
     * @param toolbar LazToolbar
     * @param items other items in the menu
     */
    public final void attachShareMenuItem(LazToolbar toolbar, ArrayList items) {
        items.add(LazToolbar.EDefaultMenu.Share);
        toolbar.setShareMenuItems(items);
        MenuItem item = toolbar.getMenu().findItem(LazToolbar.EDefaultMenu.Share.getId());
        item.setOnMenuItemClickListener(new ShareMenuClickListener(this));
    }
}
