// Stand-in for Phenix's request lifecycle listener (com.taobao.phenix.lifecycle.a_2): told of each
// request's start (a), finish (b), cancel (c) and error (d), with its id, URL and details.
package com.taobao.phenix.lifecycle;

import java.util.HashMap;

public interface a_2 {
    void a(String requestId, String url, HashMap details);

    void b(String requestId, String url, HashMap details);

    void c(String requestId, String url, HashMap details);

    void d(String requestId, String url, HashMap details);
}
