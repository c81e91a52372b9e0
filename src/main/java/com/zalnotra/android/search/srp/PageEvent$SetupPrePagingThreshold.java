package com.zalnotra.android.search.srp;

/**
 * Event setting how close to the end the next page is requested.
 */
public class PageEvent$SetupPrePagingThreshold {

    public int threshold;
}
