package com.zalnotra.android.search.sap.searchbar;

/**
 * Event carrying the text to show in the search bar.
 */
public class SearchBarEvent$SetText {

    /**
     * query str in search bar.
     */
    public String query;
}
