/*
 * HTTP request whose id comes from IdGenerator at construction and whose url is held in a field;
 * the origin url, method, params, headers and timeout getters return null or 0.
 */
package com.zalnotra.android.malacca.data;

import com.zalnotra.android.malacca.IdGenerator;
import com.zalnotra.android.malacca.io.IHttpRequest;

import java.util.Map;

public class HttpRequest implements IHttpRequest {
    private long id;
    private String url;

    /**
     * Private, so only code inside this class can create instances; the id is taken from
     * IdGenerator.nextId() once here and getId returns it unchanged.
     */
    private HttpRequest() {
        this.id = IdGenerator.nextId();
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginUrl() {
        return null;
    }

    public String getMethod() {
        return null;
    }

    public Map<String, Object> getParams() {
        return null;
    }

    public Map<String, Object> getHeaders() {
        return null;
    }

    public int getTimeout() {
        return 0;
    }

    public long getId() {
        return this.id;
    }
}
