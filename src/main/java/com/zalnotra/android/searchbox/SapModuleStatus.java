package com.zalnotra.android.searchbox;

/**
 * How a module of the search-suggestion page (history, dropdown) behaves in a search scene; scene
 * configs give it by ordinal.
 */
public enum SapModuleStatus {
    /** As on the main search page. */
    Main,
    /** With the scene's own content. */
    Scene,
    /** Not shown. */
    Hide
}
