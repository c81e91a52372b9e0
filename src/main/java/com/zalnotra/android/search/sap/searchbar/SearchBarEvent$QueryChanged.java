package com.zalnotra.android.search.sap.searchbar;

/**
 * Posted with the raw text the user typed, which may be empty.
 */
public class SearchBarEvent$QueryChanged {

    /**
     * query string input by user.
     */
    public String query;

    public SearchBarEvent$QueryChanged(String query) {
        this.query = query;
    }
}
