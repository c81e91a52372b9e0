package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * Callbacks of a PHA tab container to its screen: the tab bar is built, a tab or page is chosen,
 * a page header is set up.
 */
public interface PHAContainerCallback {
    /**
     * All four callbacks identify the page by its index, key and path together.
     */
    void initTabBar(int index, String pageKey, String pagePath, boolean isTab);

    void selectTab(int index, String pageKey, String pagePath);

    void selectPage(int index, String pageKey, String pagePath);

    void initPageHeader(int index, String pageKey, String pagePath);
}
