package com.zalnotra.android.search.sap.searchbar;

/**
 * Event asking for a search on the shown hint; src is always "sap_hint".
 */
public class SearchBarEvent$HintPerform {

    /**
     * hint query to perform hint search.
     */
    public String query;

    public String src;

    public SearchBarEvent$HintPerform(String query) {
        this.query = query;
        this.src = "sap_hint";
    }
}
