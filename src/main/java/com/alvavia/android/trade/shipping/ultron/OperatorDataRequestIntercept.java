/*
 * The constructor fixes an operator key, a hierarchy and the full component data. intercept parses
 * the request's JSON "params" string, sets "operator", adds "hierarchy" only when it is missing,
 * and stores the operator's entry from the data under params.data. It then writes the result back
 * as the new "params" string.
 */
package com.alvavia.android.trade.shipping.ultron;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.android.ultron.open.IMtopRequestIntercept;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Adds the operator, its hierarchy and its component data to the "params" of an outgoing request.
 */
public final class OperatorDataRequestIntercept implements IMtopRequestIntercept {

    public final String operator;
    public final JSONObject hierarchy;
    public final JSONObject data;

    public OperatorDataRequestIntercept(JSONObject hierarchy, JSONObject data, String operator) {
        this.operator = operator;
        this.hierarchy = hierarchy;
        this.data = data;
    }

    @Override
    public final void intercept(UltronMtopRequest ultronMtopRequest) {
        String operator = this.operator;
        JSONObject hierarchy = this.hierarchy;
        JSONObject data = this.data;
        try {
            JSONObject requestParams = ultronMtopRequest.getRequestParams();
            // Requests with no parameter object or an empty "params" string go out unchanged.
            if (requestParams == null) {
                return;
            }
            String paramsText = requestParams.getString("params");
            if (TextUtils.isEmpty(paramsText)) {
                return;
            }
            JSONObject params = JSON.parseObject(paramsText);
            params.put("operator", operator);
            if (!params.containsKey("hierarchy")) {
                params.put("hierarchy", hierarchy);
            }
            JSONObject paramsData = params.getJSONObject("data");
            if (paramsData == null) {
                paramsData = new JSONObject();
            }
            // Example: params {"data":{"a":1}} with operator "x" becomes
            // {"data":{"a":1,"x":<data's x entry>},"operator":"x",...}. Entries already in data
            // are kept.
            paramsData.put(operator, data.getJSONObject(operator));
            params.put("data", paramsData);
            // The merged object replaces the whole "params" string. Any exception before this
            // point is logged, and the request keeps its original params.
            ultronMtopRequest.addRequestParam("params", params.toJSONString());
        } catch (Throwable throwable) {
            AppLogger.logError("LazCheckoutUltronServic", null, throwable);
        }
    }
}
