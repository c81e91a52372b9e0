// Stand-in for Phenix's network loader interface (com.taobao.phenix.loader.network.b_2): b() loads
// a URL and answers through the callback. (The stand-in Phenix reads loopback URLs itself and
// calls no installed loader.)
package com.taobao.phenix.loader.network;

import com.taobao.phenix.entity.ResponseData;

import java.util.Map;

public interface b_2 {
    /** The answer of a network load. */
    interface a_2 {
        void a(ResponseData data);

        void onError(Throwable error);
    }

    void a();

    void b(String url, Map tagMap, a_2 callback);

    void c();
}
