package com.zalnotra.android.base.appbar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which toolbar menu items are shown, kept in the "laz_toolbar_config" preferences by the item's
 * resource name. Items not set are visible.
 */
public class ToolbarConfigPrefs {
    private final Context context;
    private final SharedPreferences prefs;

    public ToolbarConfigPrefs(Context context) {
        // Uses the application context so this object holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("laz_toolbar_config", Context.MODE_PRIVATE);
    }

    public boolean isItemVisible(int itemId) {
        return prefs.getBoolean(key(itemId), true);
    }

    public void setItemVisible(int itemId, boolean visible) {
        prefs.edit().putBoolean(key(itemId), visible).apply();
    }

    private String key(int itemId) {
        try {
            // Keyed by resource entry name, e.g. "menu_visible_action_cart", because numeric
            // resource ids can change between builds.
            return "menu_visible_" + context.getResources().getResourceEntryName(itemId);
        } catch (Throwable e) {
            // Ids with no resource name, such as generated view ids, fall back to the number.
            return "menu_visible_" + itemId;
        }
    }
}
