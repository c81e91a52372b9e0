package com.zalnotra.android.search;

/**
 * Search state shared across pages: the sub scenario the server asked the next search to use.
 */
public final class SearchGlobal {
    /** Set from a result's main info when the server names a next sub scenario. */
    public static String invokeNextSubScenario;

    /**
     * Private, so the class is never instantiated; only its static field is used.
     */
    private SearchGlobal() {
    }
}
