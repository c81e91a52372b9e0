/*
 * Builds the network request for category items. It sets a fixed API name and version, three fixed
 * scenario keys and a count key, then layers the caller's params and the common search params on
 * top.
 */
package com.zalnotra.android.category;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.SearchParamsHelper;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

final class CategoryItemRequest extends com.taobao.android.searchbaseframe.net.impl.b_2 {
    /**
     * Extra request params, which may be null; in that case only the fixed and common keys are
     * sent.
     */
    final JSONObject params;

    CategoryItemRequest(SCore core, JSONObject params) {
        super(core);
        this.params = params;
    }

    @Override
    protected final MtopNetRequest d() {
        MtopNetRequest request = new MtopNetRequest();
        request.api = new MtopNetRequest.Api("mtop.lazada.gsearch.appsearch", "1.0", "lazadaGsearch");
        request.params = new HashMap<>();
        ((Map) request.params).put("search_scenario", "category_item");
        ((Map) request.params).put("from", "cate_item");
        ((Map) request.params).put("src", "category");
    
        // The count goes out as the string "40" under key n.
        int size = 40;
        ((Map) request.params).put("n", String.valueOf(size));
        // Caller params are copied after the fixed keys, so a caller value for n or src replaces
        // the default. The JSON round trip turns the JSONObject into a plain Map.
        if (params != null) {
            ((Map) request.params).putAll(JSON.parseObject(params.toJSONString(), Map.class));
        }
        // Common search params are added last, after the caller's keys.
        SearchParamsHelper.addCommonParams((Map) request.params);

        return request;
    }
}
