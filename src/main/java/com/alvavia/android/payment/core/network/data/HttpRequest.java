/*
 * Carries the settings of one HTTP request and can only be created through HttpRequestBuilder,
 * since the constructor is package-private. The builder starts with POST and a 30 s timeout.
 * useShortTimeout lowers that to 15 s, and useTextPlainContentType sets text/plain; otherwise the
 * content type stays null.
 */
package com.alvavia.android.payment.core.network.data;

import com.alvavia.android.payment.utils.CartView;

import java.util.HashMap;
import java.util.Map;

/**
 * 代表一次请求
 */

public final class HttpRequest {
    private String apiName;
    private Map<String, Object> params;
    /**
     * Taken from CartView.generateId when the request object is created, not when the builder is.
     */
    private final long timestamp = CartView.generateId();
    private String method;
    private String contentType;
    private int timeout;
    private String uri;

    public final Map<String, Object> getParams() {
        return this.params;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getMethod() {
        return this.method;
    }

    public final String getUri() {
        return this.uri;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final String getApiName() {
        return this.apiName;
    }

    /**
     * Stores the params map given to the builder by reference, without copying it.
     */
    HttpRequest(HttpRequestBuilder httpRequestBuilder) {
        this.apiName = httpRequestBuilder.apiName;
        this.method = httpRequestBuilder.method;
        this.timeout = httpRequestBuilder.timeout;
        this.params = httpRequestBuilder.params;
        this.uri = httpRequestBuilder.uri;
        this.contentType = httpRequestBuilder.contentType;
    }

    public static final class HttpRequestBuilder {
        private String contentType;
        private String uri;
        private String apiName;
        private String method = "POST";
        private Map<String, Object> params;
        private int timeout = 30 * 1000;

        /**
         * Each call creates a new request that shares this builder's params map.
         */
        public final HttpRequest build() {
            return new HttpRequest(this);
        }

        public final void setParams(HashMap params) {
            this.params = params;
        }

        public final void setUri(String uri) {
            this.uri = uri;
        }

        public final void setApiName(String apiName) {
            this.apiName = apiName;
        }

        /**
         * 15000 ms, half of the 30000 ms default.
         */
        public final void useShortTimeout() {
            this.timeout = 15 * 1000;
        }

        public final void useTextPlainContentType() {
            this.contentType = "text/plain";
        }

        public final void useMethodPost() {
            this.method = "POST";
        }
    }
}
