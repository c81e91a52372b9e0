package com.zalnotra.android.component.recommendation;

/**
 * Exposes refresh, paging and identity for one recommendation tab.
 */
public interface IRecommendProvider {

    void refreshData();

    String getPageName();

    String getTabId();

    boolean hasMoreData();

    /** The gap left and right of an item, in pixels (none by default). */
    default int getItemHorizontalMargin() {
        return 0;
    }

    /** Whether the tab may paint its cards with its own background colour. */
    default boolean isCustomBackgroundAllowed() {
        return false;
    }

    /** The tab's own card background colour ("#RRGGBB"), or null. */
    default String getCustomBackgroundColor() {
        return null;
    }

}
