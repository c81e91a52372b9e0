// Stand-in for com.taobao.android.xsearchplugin.unidata.a_2 of the search plugin SDK: what the unified data plugin
// (c_2) works with: the search core and the ad service config.
package com.taobao.android.xsearchplugin.unidata;

import com.taobao.android.searchbaseframe.SCore;

public class a_2 {
    private final SCore core;
    private final com.taobao.alimama.lazada.ad.services.b_2 services;

    public a_2(SCore core, com.taobao.alimama.lazada.ad.services.b_2 services) {
        this.core = core;
        this.services = services;
    }

    public SCore getCore() {
        return core;
    }

    public com.taobao.alimama.lazada.ad.services.b_2 getServices() {
        return services;
    }
}
