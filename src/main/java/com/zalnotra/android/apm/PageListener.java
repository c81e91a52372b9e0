package com.zalnotra.android.apm;

/** Hears the performance events of a page (created, first drawn, interactive...). */
public interface PageListener {
    /**
     * Null by default, so a listener names no page unless it overrides this.
     */
    default String getPageName() {
        return null;
    }

    /**
     * Does nothing by default, so listeners override only the events they need.
     */
    default void onPageEvent(int event, long time) {
    }
}
