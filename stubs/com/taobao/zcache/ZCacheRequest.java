// Stand-in for the offline cache's download request (com.taobao.zcache.ZCacheRequest): what the
// cache asks an app-supplied network (IZCacheNetworkService) to fetch.
package com.taobao.zcache;

import java.util.HashMap;
import java.util.Map;

public class ZCacheRequest {
    public String url;
    public String method = "GET";
    public Map<String, String> headers = new HashMap<>();
    public int timeout;
}
