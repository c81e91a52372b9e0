/*
 * Event operations keyed by event name: record, flush, send pending, dispatch with parameters and
 * read data. HighwayCore.getApi hands out the implementation.
 */
package com.taobao.highway;

import org.json.JSONObject;

public interface HighwayApi {
    void flush(String eventName);

    void record(String eventName, JSONObject content);

    String getData(String eventName);

    void sendPending(String eventName);

    void dispatch(String eventName, String params);

    @Deprecated
    void recordForced(JSONObject content, String eventName, boolean allowWhenCacheMode);
}
