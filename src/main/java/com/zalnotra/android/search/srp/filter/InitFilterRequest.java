/*
 * Builds the MTOP request for the initial filter data. It uses a fixed API name and version, sets
 * biz to initFilter, layers the datasource's parameter snapshot on top, then runs the map through
 * SearchParamsHelper.processParams.
 */
package com.zalnotra.android.search.srp.filter;

import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;

final class InitFilterRequest extends com.taobao.android.searchbaseframe.net.impl.b_2 {

    final LasDatasource datasource;

    InitFilterRequest(SCore core, LasDatasource datasource) {
        super(core);
        this.datasource = datasource;
    }

    @Override
    protected final MtopNetRequest d() {
        MtopNetRequest mtopNetRequest = new MtopNetRequest();
        mtopNetRequest.api = new MtopNetRequest.Api("mtop.lazada.gsearch.appsearch", "1.0", "lazadaGsearch");
        mtopNetRequest.params = new HashMap<>();
        mtopNetRequest.params.put("biz", "initFilter");
        // With a null datasource, the request carries only biz plus whatever processParams adds.
        if (datasource != null) {
            datasource.getCurrentParam().getParams();
            // putAll runs after biz is set, so a snapshot key named biz would replace initFilter.
            mtopNetRequest.params.putAll(datasource.getParamsSnapShot());
        }

        SearchParamsHelper.processParams(mtopNetRequest.params);

        return mtopNetRequest;
    }
}
