/*
 * Holds the result of one network call for IResponse users. Id, timestamp, raw body, cache tag,
 * return code and headers come from ResponseBuilder. Source and return message start null and are
 * filled in later through setters. The body is parsed into a fastjson JSONObject lazily on the
 * first getJsonObject call, and isSuccess judges the return code with the MTOP SDK's
 * ErrorConstant.
 */
package com.alvavia.android.payment.core.network.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.network.io.IResponse;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class Response implements IResponse {

    private long id;
    private String source;
    private long timestamp;
    private String rawData;
    private JSONObject jsonObject;
    private String cacheTag;
    private String retCode;
    private String retMessage;
    private Map<String, List<String>> headers;

    /**
     * Reads the builder's fields once; later changes to the builder do not reach this response,
     * except through the shared headers map.
     */
    public Response(ResponseBuilder responseBuilder) {
        this.id = responseBuilder.id;
        this.timestamp = responseBuilder.timestamp;
        this.rawData = responseBuilder.rawData;
        this.cacheTag = responseBuilder.cacheTag;
        this.source = null;
        this.retCode = responseBuilder.retCode;
        this.retMessage = null;
        this.headers = responseBuilder.headers;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getRawData() {
        return this.rawData;
    }

    @Override
    public String getCacheTag() {
        return this.cacheTag;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public synchronized JSONObject getJsonObject() {
        if (jsonObject == null && !TextUtils.isEmpty(rawData)) {
            jsonObject = JSON.parseObject(rawData);
        }
        return jsonObject;
    }

    @Override
    public String getRetCode() {
        return retCode;
    }

    @Override
    public String getRetMessage() {
        return retMessage;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    /**
     * Has no build method; the Response constructor reads its fields directly.
     */
    public static final class ResponseBuilder {

        /**
         * Captured in wall-clock milliseconds when the builder is created, unless setTimestamp2
         * overrides it.
         */
        private long timestamp = System.currentTimeMillis();
        private long id;
        private String retCode;
        private String rawData;
        private String cacheTag;
        private Map<String, List<String>> headers;

        public final void setTimestamp2(long timestamp) {
            this.timestamp = timestamp;
        }

        public final void setId2(long id) {
            this.id = id;
        }

        public final void setRetCode2(String retCode) {
            this.retCode = retCode;
        }

        public final void setRawData2(String rawData) {
            this.rawData = rawData;
        }

        public final void setCacheTag(String cacheTag) {
            this.cacheTag = cacheTag;
        }

        public final void setHeaders(Map headers) {
            this.headers = headers;
        }
    }

    /**
     * Only the return code is consulted; the body is not parsed here.
     */
    public final boolean isSuccess() {
        return ErrorConstant.isSuccess(retCode);
    }

}
