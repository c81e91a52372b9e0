// Stands in for com.taobao.android.searchbaseframe.track.MtopRequestTrackEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.track;

public class MtopRequestTrackEvent {
    public MtopRequestTrackEvent() {
    }
}
