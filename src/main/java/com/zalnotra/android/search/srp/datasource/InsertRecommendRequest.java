/*
 * Builds the recommendation request for the insert flow. The framework calls d() to obtain the
 * request, and its parameters come from the owning InsertDataSource.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

final class InsertRecommendRequest extends com.taobao.android.searchbaseframe.net.impl.b_2 {

    /**
     * Supplies the URL parameter map each time d() builds a request.
     */
    final InsertDataSource dataSource;

    InsertRecommendRequest(InsertDataSource dataSource, SCore core) {
        super(core);
        this.dataSource = dataSource;
    }

    /**
     * Each call builds a new request for the recommend API, version 1.0. The data source's
     * parameter map is not sent as separate entries. It is nested as one JSON string under
     * "params", next to appId, and the resulting map is logged before return.
     */
    @Override
    protected final MtopNetRequest d() {
        MtopNetRequest request = new MtopNetRequest();
        request.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);
        request.params = new HashMap<>();
        Map<String, String> params = dataSource.buildUrlParams(new SearchParamImpl());
        request.params.put("appId", "YOUR_APP_ID");
        request.params.put("params", JSON.toJSONString(params));
        Logger.d("RealInsertCard",request.params);
        return request;
    }
}
