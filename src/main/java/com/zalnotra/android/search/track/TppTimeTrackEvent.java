/*
 * Adds a TPP id to the inherited search timings; commitTppTime reports that id as its tpp_id
 * dimension.
 */
package com.zalnotra.android.search.track;

import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

/**
 * 统计时间数据，创建之后可以自行给allTime赋值<br/>
 * see {@link com.zalnotra.android.search.track.TppTrackReporter#commitTppTime(TppTimeTrackEvent)}
 */
public class TppTimeTrackEvent extends SearchTimeTrackEvent {

    public String tppId;

}
