package com.zalnotra.android.search.sap.searchbar;

/**
 * Event asking for a search on the given query string.
 */
public class SearchBarEvent$SearchPerform {

    /**
     * query to search.
     */
    public String query;

    public SearchBarEvent$SearchPerform(String query) {
        this.query = query;
    }
}
