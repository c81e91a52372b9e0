/*
 * Mutable holder for one rewritten query string, set at construction.
 */
package com.zalnotra.android.search.sap.searchbar;

public class QueryRewrite {

    /**
     * rewrite query string.
     */
    public String query;

    public QueryRewrite(String query) {
        this.query = query;
    }
}
