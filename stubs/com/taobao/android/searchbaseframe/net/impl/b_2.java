// Stands in for com.taobao.android.searchbaseframe.net.impl.b_2 of the search base frame (the short-named request
// builder of a plain request): d() makes the gateway request.
package com.taobao.android.searchbaseframe.net.impl;

public class b_2 {
    private com.taobao.android.searchbaseframe.SCore core;

    public b_2() {
    }

    public b_2(com.taobao.android.searchbaseframe.SCore core) {
        this.core = core;
    }

    public com.taobao.android.searchbaseframe.SCore getCore() {
        return core;
    }

    protected MtopNetRequest d() {
        return null;
    }

    /** The request (see d). */
    public final MtopNetRequest build() {
        return d();
    }
}
