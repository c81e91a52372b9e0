// Stand-in for com.taobao.android.xsearchplugin.unidata.c_2 of the search plugin SDK: the unified data plugin of a
// search core (registered on the core's event center); no unified data service here, so it sends nothing.
package com.taobao.android.xsearchplugin.unidata;

public class c_2 {
    private final a_2 context;
    private final com.taobao.alimama.lazada.ad.services.b_2 services;

    public c_2(a_2 context, com.taobao.alimama.lazada.ad.services.b_2 services) {
        this.context = context;
        this.services = services;
    }
}
