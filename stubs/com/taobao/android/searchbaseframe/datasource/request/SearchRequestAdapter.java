// Stands in for com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter of the search base frame:
// fills a search result, either from data at hand (a: preloaded or cached answer) or by a request (b).
package com.taobao.android.searchbaseframe.datasource.request;

import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import java.util.Map;

public class SearchRequestAdapter<RESULT> {
    public SearchRequestAdapter() {
    }

    /** Fills the result from an answer at hand. */
    public Object a(Object result, Object data, SearchTimeTrackEvent timeTrack) {
        return result;
    }

    /** Fills the result by a request with the given parameters. */
    public Object b(Object result, Map params, SearchTimeTrackEvent timeTrack, Object cacheProvider) {
        return result;
    }
}
