/*
 * Request description whose only stored state is a request timestamp, set and read through
 * accessors; the api name, version, headers, method, data, params, timeout, domain, cache tag,
 * prefetch id and id getters return null or 0.
 */
package com.zalnotra.android.malacca.data;

import com.zalnotra.android.malacca.io.IRequest;

import java.util.Map;

public class Request implements IRequest {
    /**
     * Defaults to 0 until setRequestTimestamp is called, and is stored in whatever unit the caller
     * passes.
     */
    private long requestTimestamp;

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public String getApiName() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public String getMethod() {
        return null;
    }

    public String getData() {
        return null;
    }

    public Map<String, Object> getParams() {
        return null;
    }

    public int getTimeout() {
        return 0;
    }

    public String getCustomDomain() {
        return null;
    }

    public String getCacheTag() {
        return null;
    }

    public String getPrefetchId() {
        return null;
    }

    public long getId() {
        return 0;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }
}
