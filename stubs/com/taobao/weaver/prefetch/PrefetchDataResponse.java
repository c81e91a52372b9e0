// Stand-in for Weaver's PrefetchDataResponse: prefetched data, how long it may be kept (seconds)
// and how many times it may be used.
package com.taobao.weaver.prefetch;

public class PrefetchDataResponse {
    public String jsonData;
    public int maxAge;
    public int usageLimit;
}
