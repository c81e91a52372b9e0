/*
 * Builds the network request for a category item search: a fixed API name and version, a set of
 * default parameters, then the caller's parameters, then shared common ones. Parameters are copied
 * into a new map on every call, so each request gets its own map.
 */
package com.zalnotra.android.category;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.zalnotra.android.search.SearchParamsHelper;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

public final class CategorySearchRequest extends com.taobao.android.searchbaseframe.net.impl.b_2 {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
    /**
     * Caller-supplied query values; may be null, in which case only defaults and common parameters
     * are sent.
     */
    final JSONObject params;

    CategorySearchRequest(SCore sCore, JSONObject params) {
        super(sCore);
        this.params = params;
    }

    @Override
    protected final MtopNetRequest d() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        // When the static i$c field takes id 37390, its request is returned instead.
        if (ipChange != null && B.a(ipChange, 37390)) {
            return (MtopNetRequest) ipChange.b(37390, new Object[]{this});
        }
        MtopNetRequest mtopNetRequest = new MtopNetRequest();
        mtopNetRequest.api = new MtopNetRequest.Api("mtop.lazada.gsearch.appsearch", "1.0", "lazadaGsearch");
        mtopNetRequest.params = new HashMap();
        ((Map) mtopNetRequest.params).put("search_scenario", "category_item");
        ((Map) mtopNetRequest.params).put("from", "cate_item");
        ((Map) mtopNetRequest.params).put("src", "category");
        ((Map) mtopNetRequest.params).put("n", "40");
        // Copied after the defaults, so a caller key such as "n" replaces the default page size of
        // "40".
        if (params != null) {
            ((Map) mtopNetRequest.params).putAll(JSON.parseObject(params.toJSONString(), Map.class));
        }
        // Runs last, after both the defaults and the caller's values are in the map.
        SearchParamsHelper.addCommonParams((Map) mtopNetRequest.params);
        return mtopNetRequest;
    }
}
