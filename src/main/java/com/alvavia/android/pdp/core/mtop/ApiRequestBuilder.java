/*
 * Turns one of four known API names into a Request with a fixed version and HTTP method. The
 * parameter map is used as is, or as a fresh map when null, and is serialized to JSON as the
 * request data after any extra entries are added. The async detail call adds the account's user
 * id. The getDetailInfo call adds a fixed dv value, the value from c_2.b() and the current time.
 * Any other name yields null.
 */
package com.alvavia.android.pdp.core.mtop;

import com.ali.alihadeviceevaluator.c_2;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequestBuilder implements IRequestBuilder {

    public ApiRequestBuilder() {
    }

    @Override
    public Request build(String apiName, Map params) {
        switch (apiName) {
            case "mtop.lazada.detail.async.cutover.arise":
                Request.Builder builder0 = new Request.Builder();
                builder0.setApiName("mtop.lazada.detail.async.cutover.arise");
                builder0.setVersion("1.0");
                builder0.setMethod("GET");

                // A null map is swapped for an empty HashMap so the put call and the serialization
                // below still work.
                if (params == null) {
                    params = new HashMap();
                }

                // The user id is added before serialization, so it appears both in params and in
                // the JSON data.
                params.put("userId", LazAccountProvider.getInstance().getId());
                builder0.setParams(params);
                builder0.setData(JSON.toJSONString(params));
                return new Request(builder0);

            case "mtop.lazada.detail.getDetailInfo.cutover.arise":
                Request.Builder builder = new Request.Builder();
                builder.setApiName("mtop.lazada.detail.getDetailInfo.cutover.arise");
                builder.setVersion("2.0");
                builder.setMethod("GET");

                if (params == null) {
                    params = new HashMap();
                }

                // dynamic params
                params.put("dv", "100001");
                // The value is cast to int before becoming text, so a fractional 87.9 would be
                // sent as "87".
                params.put("device_score", String.valueOf((int) c_2.b()));
                // The time is taken when the request is built, so two builds with equal params
                // carry different data.
                params.put("systemtime", String.valueOf(System.currentTimeMillis()));
                builder.setParams(params);

                builder.setData(JSON.toJSONString(params));
                return new Request(builder);

            case "mtop.lazada.review.item.getreviewlist":
                Request.Builder builder2 = new Request.Builder();
                builder2.setApiName("mtop.lazada.review.item.getreviewlist");
                builder2.setVersion("1.0");
                // Both review calls use POST and send the caller's params unchanged, unlike the
                // GET detail calls.
                builder2.setMethod("POST");

                if (params == null) {
                    params = new HashMap();
                }

                builder2.setParams(params);
                builder2.setData(JSON.toJSONString(params));
                return new Request(builder2);

            case "mtop.lazada.review.item.getskupagedata":
                Request.Builder builder3 = new Request.Builder();
                builder3.setApiName("mtop.lazada.review.item.getskupagedata");
                builder3.setVersion("1.0");
                builder3.setMethod("POST");

                if (params == null) {
                    params = new HashMap();
                }

                builder3.setParams(params);

                builder3.setData(JSON.toJSONString(params));
                return new Request(builder3);

            default:

                // Falling out of the switch returns null, so callers must handle an unsupported
                // name.
                break;
        }
        return null;
    }
}
