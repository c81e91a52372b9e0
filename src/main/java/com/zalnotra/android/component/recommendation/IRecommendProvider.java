package com.zalnotra.android.component.recommendation;

/**
 * Exposes refresh, paging and identity for one recommendation tab.
 */
public interface IRecommendProvider {

    void refreshData();

    String getPageName();

    String getTabId();

    boolean hasMoreData();

}
