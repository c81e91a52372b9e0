package com.zalnotra.android.search.track;

import com.taobao.android.searchbaseframe.track.SearchResultTrackEvent;

/**
 * Result event of a search of the result page (not the first-screen pre-search), reported under the normal key.
 */
public final class LasSearchTrackEvent extends SearchResultTrackEvent {

}
