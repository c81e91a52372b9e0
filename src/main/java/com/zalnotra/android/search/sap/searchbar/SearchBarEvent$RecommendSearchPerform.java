package com.zalnotra.android.search.sap.searchbar;

/**
 * Event for a recommended search, carrying the query and its track info.
 */
public class SearchBarEvent$RecommendSearchPerform {

    /**
     * query to search.
     */
    public String query;

    /**
     * related track info.
     */
    public String trackInfo;
}
