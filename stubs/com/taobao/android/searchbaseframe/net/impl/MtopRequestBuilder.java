// Stands in for com.taobao.android.searchbaseframe.net.impl.MtopRequestBuilder of the search base frame: the
// readable-name request builder of a plain request: buildRequest() makes the gateway request.
package com.taobao.android.searchbaseframe.net.impl;

import com.taobao.android.searchbaseframe.SCore;

public class MtopRequestBuilder extends b_2 {
    public MtopRequestBuilder() {
    }

    public MtopRequestBuilder(SCore core) {
        super(core);
    }

    protected MtopNetRequest buildRequest() {
        return null;
    }

    @Override
    protected MtopNetRequest d() {
        return buildRequest();
    }
}
