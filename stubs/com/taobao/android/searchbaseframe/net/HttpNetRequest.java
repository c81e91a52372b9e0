// Stands in for com.taobao.android.searchbaseframe.net.HttpNetRequest of the search base frame: a plain HTTP request
// (url and parameters), the fallback of a gateway request.
package com.taobao.android.searchbaseframe.net;

import java.util.HashMap;
import java.util.Map;

public class HttpNetRequest extends NetRequest {
    public String url;
    public Map<String, String> params = new HashMap<>();

    public HttpNetRequest() {
    }
}
