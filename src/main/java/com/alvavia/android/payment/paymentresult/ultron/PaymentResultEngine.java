/*
 * Builds trade-result requests and sends them through the inherited queryModule. The engine is
 * constructed with the client tag, the shared Mtop instance and the payment component factory.
 * queryTradeResult turns every bundle entry into both a request parameter and a field of one JSON
 * extraParams value, after renaming orderId to tradeOrderId. adjustTradeResult sends a request
 * that carries a single component.
 */
package com.alvavia.android.payment.paymentresult.ultron;

import android.os.Bundle;
import android.taobao.windvane.util.k_2;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.payment.core.mode.PaymentComponentFactory;
import com.zalnotra.android.OrangeServerConfig;

public final class PaymentResultEngine extends UltronEngine {

    public PaymentResultEngine() {
        super(OrangeServerConfig.clientTag,
                MtopProvider.getMtop(),
                new PaymentComponentFactory());
    }

    public final void queryTradeResult(Bundle bundle, AbsUltronRemoteListener absUltronRemoteListener) {
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.traderesult.new.cutover.arise", "1.0");
        request.addRequestParam("ultronVersion", "2.8");
        JSONObject extraParams = k_2.a("benefitProtocolVersion", "1");
        // With a null or empty bundle, only ultronVersion and an extraParams of just
        // benefitProtocolVersion are sent, and clientPageType is left out.
        if (bundle != null && !bundle.isEmpty()) {
            Object object = bundle.get("orderId");
            // orderId is removed whatever its type, but only a String value comes back, as
            // tradeOrderId, so orderId "123" is sent as tradeOrderId "123" and never as orderId.
            bundle.remove("orderId");
            if (object instanceof String) {
                // order change to tradeOrderId
                bundle.putString("tradeOrderId", (String) object);
            }
            for (String str : bundle.keySet()) {
                // Bundle.getString yields null for non-String values, so these are sent as empty
                // strings rather than dropped.
                String value = bundle.getString(str);
                if (value == null) {
                    value = "";
                }
                request.addRequestParam(str, value);
                extraParams.put(str, value);
            }
            request.addRequestParam("clientPageType", "native");
        }
        // Bundle keys equal to benefitProtocolVersion overwrite the preset value in the JSON.
        request.addRequestParam("extraParams", extraParams.toJSONString());
        queryModule.sendRequest(request, absUltronRemoteListener);
    }

    public final void adjustTradeResult(Component component, AbsUltronRemoteListener absUltronRemoteListener) {
        // A null component sends nothing, and the listener is never called.
        if (component == null) {
            return;
        }
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.adjust.traderesult.new.cutover.arise", "1.0");
        queryModule.sendComponentRequest(request, component, absUltronRemoteListener);
    }
}
