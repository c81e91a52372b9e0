// Stands in for com.taobao.android.searchbaseframe.track.SearchResultTrackEvent of the search base frame: tells the
// trackers that a search result came in (which datasource, which result).
package com.taobao.android.searchbaseframe.track;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public class SearchResultTrackEvent {
    public SearchResultTrackEvent() {
    }

    public BaseSearchDatasource datasource;
    public BaseSearchResult result;
}
