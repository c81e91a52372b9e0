// Stands in for com.taobao.android.searchbaseframe.event.g_2 of the search base frame (the short-named "search
// starts" event): posted by a datasource before it searches; b() tells whether it is a new search.
package com.taobao.android.searchbaseframe.event;

public class g_2 {
    private final boolean newSearch;

    public g_2(boolean newSearch) {
        this.newSearch = newSearch;
    }

    /** Whether it is a new search. */
    public boolean b() {
        return newSearch;
    }
}
