package com.zalnotra.android.search.track;

import com.taobao.android.searchbaseframe.track.SearchResultTrackEvent;

/**
 * 属于第一屏预搜索的结果事件, 上报时为独立key
 */
public final class FsSearchResultTrackEvent extends SearchResultTrackEvent {

}
