// Stand-in for the network transport library's request (anetwork.channel.entity).
package anetwork.channel.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import anetwork.channel.Request;

/**
 * Keeps the URL, method and headers. The charset, redirect, retry and timeout settings are stored,
 * but nothing reads them back, so they change no behavior here.
 */
public class RequestImpl implements Request {

    private final String url;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String charset = "UTF-8";
    private boolean followRedirects = true;
    private int retryTime;
    private int connectTimeout;
    private int readTimeout;

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        if (method != null) {
            this.method = method;
        }
    }

    @Override
    public void addHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
