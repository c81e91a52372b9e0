/*
 * Describes one API request by id, method, API name, version, data, params and headers, plus
 * optional domain, prefetch id and cache tag. The request timestamp is the only value with a
 * setter.
 */
package com.zalnotra.android.malacca.io;

import java.util.Map;

public interface IRequest{

    long getId();

    String getMethod();

    String getApiName();

    String getVersion();

    int getTimeout();

    String getData();

    String getCustomDomain();

    String getPrefetchId();

    String getCacheTag();

    Map<String, Object> getParams();

    Map<String, String> getHeaders();

    long getRequestTimestamp();

    void setRequestTimestamp(long timestamp);
}
