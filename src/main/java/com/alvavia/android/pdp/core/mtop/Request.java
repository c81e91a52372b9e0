/*
 * Holds the parts of one network request as set on its nested Builder and exposes them through
 * IRequest. The constructor copies each builder field once, so later calls to builder setters do
 * not reach an existing Request. Headers, prefetch id, custom domain and cache tag are always
 * null, and the timeout is always zero.
 */
package com.alvavia.android.pdp.core.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Abstraction class of mtop request.
 */

public class Request implements IRequest {

    private String apiName;

    private String version;

    private String method;

    private Map<String, String> params;

    private String data = "{}";

    private long requestTimestamp;

    private int requestType;

    public Request(Builder builder) {
        apiName = builder.apiName;
        version = builder.version;
        method = builder.method;
        data = builder.data;
        params = builder.params;
        // Each new request starts with type 0; setRequestType may change it afterwards.
        requestType = 0;
    }

    public String getPrefetchId() {
        return null;
    }

    public String getCustomDomain() {
        return null;
    }

    public String getCacheTag() {
        return null;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public MethodEnum getMethodEnum() {
        // Matching is exact and case sensitive: POST, HEAD and PATCH map to their constants, and
        // anything else, such as GET, post or PUT, gives GET.
        switch (method) {
            case "POST":
                return MethodEnum.POST;
            case "HEAD":
                return MethodEnum.HEAD;
            case "PATCH":
                return MethodEnum.PATCH;
        }
        return MethodEnum.GET;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    @Override
    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    @Override
    public int getRequestType() {
        return requestType;
    }

    @Override
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Mutable holder read by the Request constructor; its setters return nothing, so calls cannot
     * be chained.
     */
    public static final class Builder {

        private String apiName;

        /**
         * Version is 1.0 unless setVersion is called.
         */
        private String version = "1.0";
        private String method;
        private String data;
        private Map<String, String> params;

        public final void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

        public final void setMethod(String method) {
            this.method = method;
        }

        public final void setData(String data) {
            this.data = data;
        }

        /**
         * Takes a raw Map and stores it as Map<String, String> without checking entry types.
         */
        public final void setParams(Map params) {
            this.params = params;
        }
    }
}
