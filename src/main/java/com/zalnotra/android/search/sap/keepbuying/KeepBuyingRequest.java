/*
 * Builds the mtop request for the keep-buying recommendation. It names the API and version, sets
 * an appId, and sends a "params" entry holding a JSON string of trace, user, region, platform and
 * language values, with biz set to "keep_buying".
 */
package com.zalnotra.android.search.sap.keepbuying;

import android.taobao.windvane.jsbridge.HashMapFactory;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.search.SearchConfig;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

final class KeepBuyingRequest extends com.taobao.android.searchbaseframe.net.impl.BaseMtopNetAdapter {

  KeepBuyingRequest(SCore core) {
    super(core);
  }

  @Override
  protected final MtopNetRequest buildRequest() {
    MtopNetRequest r = new MtopNetRequest();

    r.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);
    r.params = new HashMap();

    // These values go out serialized together as one JSON string, not as separate request
    // parameters.
    Map<String, String> map = HashMapFactory.of(
        "_input_charset", "utf-8",
        "_output_charset", "utf-8"
    );
    map.put("utd_id", SearchConfig.getTraceId());
    map.put("anonymous_id", "");
    map.put("user_id", SearchConfig.getUserId());
    map.put("region_id", SearchConfig.getAppKey());
    map.put("platform", "android");
    map.put("language", SearchConfig.getLanguageTag());
    map.put("biz", "keep_buying");

    ((Map) r.params).put("appId", "<APP_ID>");
    ((Map) r.params).put("params", JSON.toJSONString(map));

    return r;
  }
}
