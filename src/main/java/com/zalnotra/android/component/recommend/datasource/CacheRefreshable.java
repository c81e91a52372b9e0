/*
 * Marks a data resource that can be told to refresh; RecommendRepo.refreshTabs calls it on tab
 * resources.
 */
package com.zalnotra.android.component.recommend.datasource;

/**
 * Desc: Resource实现才能被刷新
 */

public interface CacheRefreshable {

    void refresh();
}
