// Stands in for com.taobao.android.searchbaseframe.track.MtopRequestTrackEvent of the search base frame: the outcome
// of one gateway request (api, alias, success, error code and message).
package com.taobao.android.searchbaseframe.track;

public class MtopRequestTrackEvent {
    public String api;
    public String alias;
    public boolean succ;
    public String errorCode;
    public String errorMsg;

    public MtopRequestTrackEvent() {
    }
}
