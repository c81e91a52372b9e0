// Stands in for com.taobao.android.searchbaseframe.event.ClearHeaderEvent of the search base frame: the page clears
// its headers (for a new search, or to clear them only).
package com.taobao.android.searchbaseframe.event;

public class ClearHeaderEvent {
    private final boolean newSearch;
    private final boolean clear;

    public ClearHeaderEvent() {
        this(false, false);
    }

    public ClearHeaderEvent(boolean newSearch, boolean clear) {
        this.newSearch = newSearch;
        this.clear = clear;
    }

    public boolean isClear() {
        return clear;
    }

    public boolean isCleared() {
        return clear;
    }

    public boolean shouldClear() {
        return clear;
    }

    public boolean shouldClearHeader() {
        return clear;
    }

    public boolean isNew() {
        return newSearch;
    }

    public boolean isNewSearch() {
        return newSearch;
    }
}
