// Stands in for com.taobao.android.searchbaseframe.net.NetAsyncTask of the search base frame: the readable-name request
// task (see b_2): builds the request, sends it, parses the answer and calls back on the main thread.
package com.taobao.android.searchbaseframe.net;

import com.taobao.android.searchbaseframe.SCore;

public class NetAsyncTask<RESULT> extends b_2<RESULT> {
    public NetAsyncTask(SCore core, com.taobao.android.searchbaseframe.net.impl.a_2 parser,
              com.taobao.android.searchbaseframe.net.impl.b_2 request, d_2 callback) {
        super(core, parser, request, callback);
    }
}
