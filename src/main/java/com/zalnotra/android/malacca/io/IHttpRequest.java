/*
 * Describes one HTTP call by id, params, headers, method and timeout, keeping the original URL
 * readable while the current URL can be changed through setUrl.
 */
package com.zalnotra.android.malacca.io;

import java.util.Map;

/**
 *
 * description 单个Http请求
 */

public interface IHttpRequest {

    public long getId();

    Map<String, Object> getParams();

    Map<String, Object> getHeaders();

    String getMethod();

    String getOriginUrl();

    public String getUrl();

    public void setUrl(String url);

    public int getTimeout();
}
