package com.zalnotra.android.search.srp.onesearch;

import android.view.Menu;

/**
 * Holds the nested types that callers name as SearchBarEvent.X.
 */
public final class SearchBarEvent {
    /**
     * Private constructor: only the nested event classes are ever created, never the holder
     * itself.
     */
    private SearchBarEvent() {
    }

    /**
     * Carries a single int style value; nothing here limits its range.
     */
    public static class ChangeSearchBarStyle {

      public int changeBarStyle;
    }

    /**
     * Holds the Menu reference itself, so receivers act on that same menu object.
     */
    public static class UpdateOptionMenus {

      public Menu menu;
    }
}
