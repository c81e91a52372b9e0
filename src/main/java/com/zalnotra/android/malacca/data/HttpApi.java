/*
 * Holds an HTTP request object plus parameter and header maps, each assigned by its setter with no
 * getters for them. The timeout, uri, method and cache setters discard their arguments, and getId
 * returns 0.
 */
package com.zalnotra.android.malacca.data;

import com.zalnotra.android.malacca.io.IHttpRequest;

import java.util.Map;

public class HttpApi {
    private IHttpRequest httpRequest;
    private Map<String, Object> params;
    private Map<String, Object> headers;

    public long getId() {
        return 0;
    }

    public void setTimeout(int timeout) {

    }

    public void setUri(String uri) {

    }

    public void setMethod(String method) {

    }

    public void setUseCache(boolean useCache) {

    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public void setHttpRequest(IHttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }
}
