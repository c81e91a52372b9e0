/*
 * Base for search result screens: it keeps the first page-view id handed to it and leaves the page
 * name and spm-b to subclasses.
 */
package com.zalnotra.android.search.base;

public abstract class BaseSearchResultActivity extends SearchBaseActivity {
    private static final String TAG = "BaseSearchResultActivity";
    protected String mFirstPvId;

    public String getFirstPvId() {
        return this.mFirstPvId;
    }

    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();

    public void setFirstPvId(String firstPvId) {
        this.mFirstPvId = firstPvId;
        toString();
    }
}
