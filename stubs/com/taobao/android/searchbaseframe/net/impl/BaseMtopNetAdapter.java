// Stands in for com.taobao.android.searchbaseframe.net.impl.BaseMtopNetAdapter of the search base frame: a request
// builder of a plain gateway request (buildRequest).
package com.taobao.android.searchbaseframe.net.impl;

import com.taobao.android.searchbaseframe.SCore;

public class BaseMtopNetAdapter extends MtopRequestBuilder {
    public BaseMtopNetAdapter() {
    }

    public BaseMtopNetAdapter(SCore core) {
        super(core);
    }
}
