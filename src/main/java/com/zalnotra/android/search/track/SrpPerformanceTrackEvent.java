/*
 * Mutable bean recording timestamps for the stages of one search result page visit, from session
 * start through request, data ready, view binding and full display to leave, plus the server's
 * total response time, source, query, page status and server params. Every field is set and read
 * through plain accessors with no checks, and long fields stay 0 until set. Extra string pairs go
 * into a map handed out by getExtraParams, and toString derives two durations from the stored
 * timestamps.
 */
package com.zalnotra.android.search.track;

import java.util.HashMap;
import java.util.Map;

public class SrpPerformanceTrackEvent {

    private String source;
    private String query;
    private String pageStatus;

    /**
     * 页面被拉起时，最初的接手时间
     */
    private long sessionStartTime;
    /**
     * 页面初始化阶段时间
     */
    private long pageStartTime;
    /**
     * 页面可进行处理的时机，比如返回前台时
     */
    private long pageResumeTime;
    /**
     * 列表请求前往mtop发出的时间
     */
    private long requestStartTime;
    /**
     * 列表请求成功后接到请求数据的时间
     */
    private long requestEndTime;
    /**
     * 列表数据加载完毕（解析、格式化等后续处理）的时机
     */
    private long dataReadyTime;
    /**
     * Adapter 列表数据填充时
     */
    private long viewBindTime;
    /**
     * 列表数据填充完毕或者降级了
     */
    private long pageFullyDisplayedTime;
    /**
     * 页面退出时间
     */
    private long pageLeaveTime;
    /**
     * 服务端接口总时间
     */
    private long serverTotalRt;

    private String serverParams;

    /**
     * Raw HashMap created once per event and never replaced; getExtraParams exposes it typed as
     * Map<String, String>, so the types of stored values are not checked here.
     */
    private final HashMap extraParams = new HashMap();


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getPageStatus() {
        return pageStatus;
    }

    public void setPageStatus(String pageStatus) {
        this.pageStatus = pageStatus;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public long getPageResumeTime() {
        return pageResumeTime;
    }

    public void setPageResumeTime(long pageResumeTime) {
        this.pageResumeTime = pageResumeTime;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public long getDataReadyTime() {
        return dataReadyTime;
    }

    public void setDataReadyTime(long dataReadyTime) {
        this.dataReadyTime = dataReadyTime;
    }

    public long getViewBindTime() {
        return viewBindTime;
    }

    public void setViewBindTime(long viewBindTime) {
        this.viewBindTime = viewBindTime;
    }

    public long getPageFullyDisplayedTime() {
        return pageFullyDisplayedTime;
    }

    public void setPageFullyDisplayedTime(long pageFullyDisplayedTime) {
        this.pageFullyDisplayedTime = pageFullyDisplayedTime;
    }

    public long getPageLeaveTime() {
        return pageLeaveTime;
    }

    public void setPageLeaveTime(long pageLeaveTime) {
        this.pageLeaveTime = pageLeaveTime;
    }

    public long getServerTotalRt() {
        return serverTotalRt;
    }

    public void setServerTotalRt(long serverTotalRt) {
        this.serverTotalRt = serverTotalRt;
    }

    public String getServerParams() {
        return serverParams;
    }

    public void setServerParams(String serverParams) {
        this.serverParams = serverParams;
    }

    /**
     * Returns the field itself, not a copy, so entries a caller puts land in this event and are
     * seen by every later caller.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * totalTime is pageFullyDisplayedTime minus sessionStartTime and mtopTime is requestEndTime
     * minus requestStartTime; with session start 1000, request 1200 to 1700 and full display 2100
     * it prints totalTime=1100, mtopTime=500. Unset stamps count as 0 in these differences, and
     * extraParams and serverParams are left out.
     */
    @Override
    public final String toString() {
        return "SrpPerfEvent{" +
                "source=" + source +
                ",query=" + query +
                ",status=" + pageStatus +
                ",totalTime=" + (pageFullyDisplayedTime - sessionStartTime) +
                ",mtopTime=" + (requestEndTime - requestStartTime) +
                ",serverRt=" + serverTotalRt +
                '}';
    }
}
