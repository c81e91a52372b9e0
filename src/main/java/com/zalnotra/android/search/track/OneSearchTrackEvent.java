/*
 * Mutable volatile holder for one OneSearch report; TppTrackReporter passes its fields unchanged
 * to SrpTrackUtils.commitOneSearch.
 */
package com.zalnotra.android.search.track;

/**
 * OneSearch 事件数据模型
 */
public class OneSearchTrackEvent {

    public volatile boolean isTimeMonitor;

    public volatile String url;

    // 总耗时
    public volatile long allTime;

    public volatile boolean isSuccess;

    public volatile String errorMsg;
    public volatile int errorCode;

}
