/*
 * Describes a GET of a URI with caller headers; its transport settings are fixed per instance:
 * redirects followed, one transport retry, 10000 for both time-outs. It passes null for both code
 * lists, so success is always decided by isDefaultSuccessCode and isRetryCode is always false.
 */
package com.taobao.alimama.lazada.ad.net.core.task;

import com.taobao.alimama.lazada.ad.net.NetRequestCallback;

import java.util.Map;

/*
 * Missing class of the ad SDK's network layer that names the project's types (NetRequestCallback,
 * AbsNetRequestTask). A plain HTTP GET of a URL sent through the degradable network
 * (DegradableRequest), with its headers, time-outs, redirect rule and transport retry count. Any
 * HTTP 2xx code counts as success.
 */
public class DegradableTask extends AbsNetRequestTask {

    private final String uri;
    private final Map<String, String> headers;
    private final boolean followRedirects = true;
    /**
     * Separate from the base class's retry policy, which counts whole retry runs of the task.
     */
    private final int retryTime = 1;
    private final int connectTimeout = 10000;
    private final int readTimeout = 10000;

    public DegradableTask(String uri, Map<String, String> headers, int maxRetryCount,
            NetRequestCallback callback) {
        super(callback, maxRetryCount, null, null);
        this.uri = uri;
        // Stored as given, not copied, so later changes to the caller's map show through.
        this.headers = headers;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }


    public boolean isFollowRedirects() {
        return followRedirects;
    }


    public int getRetryTime() {
        return retryTime;
    }


    public int getConnectTimeout() {
        return connectTimeout;
    }


    public int getReadTimeout() {
        return readTimeout;
    }


    @Override
    protected boolean isDefaultSuccessCode(String code) {
        try {
            // Example: "204" is success, "304" is not, and "OK" throws NumberFormatException and
            // counts as failure; null never gets here because the base checks it first.
            int http = Integer.parseInt(code);
            return http >= 200 && http < 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
