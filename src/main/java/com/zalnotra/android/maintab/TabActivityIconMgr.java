package com.zalnotra.android.maintab;

import java.util.ArrayList;

/**
 * Which home tabs show a campaign (activity) icon, by tab index; a tab with one keeps it instead
 * of the feed entry icon. Empty until a campaign icon is placed.
 */
public final class TabActivityIconMgr {
    private static final TabActivityIconMgr INSTANCE = new TabActivityIconMgr();

    /**
     * Entry i belongs to tab i; the list is shared and mutable, so all callers read and write the
     * same one.
     */
    private final ArrayList<Boolean> iconFlags = new ArrayList<>();

    private TabActivityIconMgr() {
    }

    public static TabActivityIconMgr getInstance() {
        return INSTANCE;
    }

    public ArrayList<Boolean> getIconFlags() {
        return iconFlags;
    }
}
