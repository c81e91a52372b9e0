package com.zalnotra.android.search.sap;

/**
 * Page event posted to the search-assist page widget after the page's state was restored (its
 * module got back tab, params and refresh flag): the widgets reload what they show.
 */
public final class Reload {
}
