// Stand-in for Weaver's prefetch handler (com.taobao.weaver.prefetch.c_2): a() tells whether a
// page's data can be prefetched, b() fetches it and answers through the callback.
package com.taobao.weaver.prefetch;

import java.util.Map;

public interface c_2 {
    WMLPrefetchDecision a(String manifestUrl, Map<String, Object> options);

    String b(String url, Map<String, Object> options, b_2 callback);
}
