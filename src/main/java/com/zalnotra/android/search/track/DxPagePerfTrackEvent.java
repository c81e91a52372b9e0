/*
 * Adds a page type string, with getter and setter, to the inherited SrpPerformanceTrackEvent
 * timings.
 */
package com.zalnotra.android.search.track;

public class DxPagePerfTrackEvent extends SrpPerformanceTrackEvent {

    private String pageType;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

}
