// Stand-in for Weaver's prefetch callback (com.taobao.weaver.prefetch.b_2): the data, or an error.
package com.taobao.weaver.prefetch;

public interface b_2 {
    void a(PrefetchDataResponse response);

    void onError(String code, String message);
}
