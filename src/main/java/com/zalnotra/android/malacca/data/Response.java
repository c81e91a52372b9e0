/*
 * Response holder that stores id, return code and message, timestamp, source and raw body text
 * through plain setters and getters. getJsonObject parses the raw text into a fastjson JSONObject
 * on first use and caches it, and setJsonObject replaces that cache directly. The request, cache
 * tag and header getters return null.
 */
package com.zalnotra.android.malacca.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.malacca.io.IRequest;
import com.zalnotra.android.malacca.io.IResponse;

import java.util.List;
import java.util.Map;

public class Response implements IResponse {
    private long id;
    private String retCode;
    private String retMessage;
    private long timestamp;
    private String source;
    private String rawData;
    private JSONObject jsonObject;

    public Response() {
        throw null;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public IRequest getRequest() {
        return null;
    }

    @Override
    public String getRawData() {
        return rawData;
    }

    @Override
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Override
    public synchronized JSONObject getJsonObject() {
        // Synchronized so concurrent first calls parse only once. A null or empty raw body leaves
        // the cache null and returns null. A later setRawData does not clear an object already
        // cached, so that earlier parse keeps being returned.
        if (jsonObject == null && !TextUtils.isEmpty(rawData))
            jsonObject = JSON.parseObject(rawData);
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String getCacheTag() {
        return null;
    }

    public Map<String, List<String>> getHeaders() {
        return null;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
